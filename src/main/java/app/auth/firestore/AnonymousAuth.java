package app.auth.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzn;

import java.util.Objects;

import o0.g.d.h;
import auth.reauth.f;
import auth.reauth.t0;
import auth.reauth.y;
import o0.g.d.y.k;
import o0.g.d.y.o;

import org.jetbrains.annotations.NotNull;

import r0.n.a.l;
import r0.n.b.g;

/**
 * Holds the default Firestore instance and starts anonymous Firebase sign-in when asked.
 */
public final class AnonymousAuth {
    @NotNull
    public final k firestore;

    /**
     * Reports the sign-in state to lVar: TRUE at once when a user is already signed in, otherwise
     * the outcome of a new anonymous sign-in.
     */
    public final void signInAnonymously(l lVar) {
        Task signInAnonymously;
        FirebaseAuth instance = FirebaseAuth.getInstance();
        g.b(instance, "FirebaseAuth.getInstance()");
        FirebaseUser currentUser = instance.f;
        if (currentUser == null) {
            if (currentUser != null && currentUser.q()) {
                zzn user = (zzn) instance.f;
                user.o = false;
                signInAnonymously = Tasks.forResult(new zzh(user));
            } else {
                o0.g.d.q.c.a.e api = instance.e;
                h app = instance.a;
                FirebaseAuth.c authCallback = instance.new c();
                String tenantId = instance.h;
                // Fails before any operation is built when the auth API is null.
                Objects.requireNonNull(api);
                t0<AuthResult, o0.g.d.q.d.b> operation = new y(tenantId);
                operation.a(app);
                operation.d(authCallback);
                signInAnonymously = api.e(operation).continueWithTask(new f(api, operation));
            }
            // In this branch lVar hears the result only through SignInListener, once the task
            // completes.
            g.b(signInAnonymously.addOnCompleteListener(new SignInListener(lVar)), "auth.signInAnonymously()\u2026  }\n                    }");
            return;
        }
        // lVar must be a SignInCallback here, or the cast throws.
        Boolean bool = Boolean.TRUE;
        ((SignInCallback) lVar).invoke(bool);
    }

    public AnonymousAuth() {
        h app = h.c();
        o0.g.b.c.a.w(app, "Provided FirebaseApp must not be null.");
        app.a();
        o component = app.g.a(o.class);
        o0.g.b.c.a.w(component, "Firestore component is not present.");
        k firestore2;
        // The lookup and the put share one lock, so concurrent callers always get the same
        // "(default)" instance.
        synchronized (component) {
            firestore2 = component.a.get("(default)");
            if (firestore2 == null) {
                firestore2 = k.a(component.c, component.b, component.d, "(default)", component, component.e);
                component.a.put("(default)", firestore2);
            }
        }
        g.b(firestore2, "FirebaseFirestore.getInstance()");
        this.firestore = firestore2;
    }
}
