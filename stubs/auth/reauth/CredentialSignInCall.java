/* Stand-in for Firebase Auth internals so auth/reauth compiles: sends the credential sign-in request of CredentialReauthTask
 * with its callback, after installing the handler that settles the task. */
package auth.reauth;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.AuthResult;

public final class CredentialSignInCall implements RemoteCall<AuthClient, TaskCompletionSource<AuthResult>> {
    private final CredentialReauthTask task;

    public CredentialSignInCall(CredentialReauthTask task) {
        this.task = task;
    }

    @Override
    public void accept(AuthClient authClient, TaskCompletionSource<AuthResult> source) {
        task.resultHandler = new ReauthResultHandler<>(task, source);
        ((AuthClientImpl) authClient).getAuthService().a(task.credentialRequest, task.statusCallback);
    }
}
