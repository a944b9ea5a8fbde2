/*
 * Remote call for ReauthTask. It installs a ReauthResultHandler on the task, then calls the auth
 * service's a with the full request, or b with request.zza() when reauthenticating. Both paths
 * pass the task's status callback.
 */
package auth.reauth;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReauthRemoteCall implements RemoteCall {
    public final ReauthTask task;

    public ReauthRemoteCall(ReauthTask task) {
        this.task = task;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        ReauthTask task = this.task;
        AuthClient authClient = (AuthClient) obj;
        TaskCompletionSource source = (TaskCompletionSource) obj2;
        task.resultHandler = new ReauthResultHandler<>(task, source);
        if (!task.reauthenticating) {
            ((AuthClientImpl) authClient).getAuthService().a(task.request, task.statusCallback);
        } else {
            ((AuthClientImpl) authClient).getAuthService().b(task.request.zza(), task.statusCallback);
        }
    }
}
