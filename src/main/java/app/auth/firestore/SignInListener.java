package app.auth.firestore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import org.jetbrains.annotations.NotNull;

import r0.n.a.l;
import r0.n.b.g;

/**
 * Turns any finished sign-in task into a Boolean: TRUE on success, FALSE on failure or
 * cancellation.
 */
public final class SignInListener<TResult> implements OnCompleteListener<AuthResult> {
    public final l callback;

    @Override
    public final void onComplete(@NotNull Task<AuthResult> task) {
        // A null task never reaches the callback.
        if (task == null) {
            g.h("it");
            throw null;
        }
        if (task.isSuccessful()) {
            callback.invoke(Boolean.TRUE);
        } else {
            callback.invoke(Boolean.FALSE);
        }
    }

    public SignInListener(l lVar) {
        this.callback = lVar;
    }
}
