/* Stand-in for Firebase Auth internals so auth/reauth compiles: sends the anonymous sign-in request of AnonymousSignInTask
 * with its callback, after installing the handler that settles the task. */
package auth.reauth;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.AuthResult;

public final class AnonymousSignInCall implements RemoteCall<AuthClient, TaskCompletionSource<AuthResult>> {
    private final AnonymousSignInTask task;

    public AnonymousSignInCall(AnonymousSignInTask task) {
        this.task = task;
    }

    @Override
    public void accept(AuthClient authClient, TaskCompletionSource<AuthResult> source) {
        task.resultHandler = new ReauthResultHandler<>(task, source);
        ((AuthClientImpl) authClient).getAuthService().a(task.anonymousRequest, task.statusCallback);
    }
}
