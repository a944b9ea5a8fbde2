/*
 * Turns the outcome of a Firebase sign-in task into true or false for the callback it holds, true
 * only when the task succeeded.
 */
package app.auth.firestore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SignInListener<TResult> implements OnCompleteListener<AuthResult> {
    public final Function1 callback;

    @Override
    public final void onComplete(@NotNull Task<AuthResult> task) {
        // A null task throws and the callback is not called.
        if (task == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        }
        if (task.isSuccessful()) {
            callback.invoke(Boolean.TRUE);
        } else {
            callback.invoke(Boolean.FALSE);
        }
    }

    public SignInListener(Function1 lVar) {
        this.callback = lVar;
    }
}
