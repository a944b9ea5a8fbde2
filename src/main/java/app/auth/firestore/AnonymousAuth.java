/*
 * Reports to the caller, through a callback taking a Boolean, whether a Firebase user is signed
 * in, starting an anonymous sign-in when none is. An existing user gives true at once on the
 * calling thread; otherwise SignInListener reports the sign-in's outcome later. The constructor
 * also takes the default Firestore instance.
 */
package app.auth.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Objects;

import com.google.firebase.firestore.FirebaseFirestore;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AnonymousAuth {
    @NotNull
    public final FirebaseFirestore firestore;

    public final void signInAnonymously(Function1 lVar) {
        Task signInAnonymously;
        FirebaseAuth instance = FirebaseAuth.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "FirebaseAuth.getInstance()");
        FirebaseUser currentUser = instance.getCurrentUser();
        if (currentUser == null) {
            signInAnonymously = instance.signInAnonymously();
            Intrinsics.checkNotNullExpressionValue(signInAnonymously.addOnCompleteListener(new SignInListener(lVar)), "auth.signInAnonymously()\u2026  }\n                    }");
            return;
        }
        Boolean bool = Boolean.TRUE;
        lVar.invoke(bool);
    }

    public AnonymousAuth() {
        FirebaseFirestore firestore2 = FirebaseFirestore.getInstance();
        this.firestore = firestore2;
    }
}
