/*
 * Sends a provider-based sign-in or reauthentication request when Play services invokes accept
 * with the client and a TaskCompletionSource. It first attaches a new ReauthResultHandler to the
 * ProviderReauthTask and then writes a parcel to the auth service. The task's reauthenticating
 * flag decides whether the whole zzdi request or two of its strings are sent, and under which
 * transaction code.
 */
package auth.reauth;

import android.os.Parcel;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.firebase_auth.zzb;
import com.google.android.gms.internal.firebase_auth.zzd;
import com.google.android.gms.internal.firebase_auth.zzdi;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class ReauthWithProviderCall implements RemoteCall {
    public final ProviderReauthTask task;

    public ReauthWithProviderCall(ProviderReauthTask providerReauthTask) {
        this.task = providerReauthTask;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        ProviderReauthTask providerReauthTask = this.task;
        AuthClient authClient = (AuthClient) obj;
        TaskCompletionSource source = (TaskCompletionSource) obj2;
        // Installed before sending, since the task later completes through resultHandler.
        providerReauthTask.resultHandler = new ReauthResultHandler<>(providerReauthTask, source);
        if (!providerReauthTask.reauthenticating) {
            zzb service = ((AuthClientImpl) authClient).getAuthService();
            zzdi request = providerReauthTask.request;
            StatusCallback statusCallback = providerReauthTask.statusCallback;
            Parcel parcel = service.zza();
            zzd.zza(parcel, request);
            zzd.zza(parcel, statusCallback);
            // Sent as transaction 108, carrying the zzdi request and then the callback.
            service.zza(108, parcel);
        } else {
            zzb service = ((AuthClientImpl) authClient).getAuthService();
            String firstArgument = providerReauthTask.request.zza();
            String secondArgument = providerReauthTask.request.zzb();
            StatusCallback statusCallback = providerReauthTask.statusCallback;
            Parcel parcel = service.zza();
            // When reauthenticating, the parcel carries request.zza() and request.zzb() as two
            // strings in that order, then the callback, and is sent as transaction 8.
            parcel.writeString(firstArgument);
            parcel.writeString(secondArgument);
            zzd.zza(parcel, statusCallback);
            service.zza(8, parcel);
        }
    }
}
