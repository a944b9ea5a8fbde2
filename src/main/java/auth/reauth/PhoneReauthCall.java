/*
 * Sends a phone reauthentication request when Play services invokes accept with the client and a
 * TaskCompletionSource. It first attaches a new ReauthResultHandler to the task and then writes a
 * parcel to the auth service. The task's reauthenticating flag decides what the parcel holds and
 * which transaction code is used.
 */
package auth.reauth;

import android.os.Parcel;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.firebase_auth.zzb;
import com.google.android.gms.internal.firebase_auth.zzd;
import com.google.android.gms.internal.firebase_auth.zzdm;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.PhoneAuthCredential;

public final class PhoneReauthCall implements RemoteCall {
    public final PhoneReauthTask task;

    public PhoneReauthCall(PhoneReauthTask phoneReauthTask) {
        this.task = phoneReauthTask;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        PhoneReauthTask phoneReauthTask = this.task;
        AuthClient authClient = (AuthClient) obj;
        TaskCompletionSource source = (TaskCompletionSource) obj2;
        // execute later completes through resultHandler, so it has to be installed before any
        // request is sent.
        phoneReauthTask.resultHandler = new ReauthResultHandler<>(phoneReauthTask, source);
        if (!phoneReauthTask.reauthenticating) {
            zzb service = ((AuthClientImpl) authClient).getAuthService();
            zzdm request = phoneReauthTask.phoneRequest;
            StatusCallback statusCallback = phoneReauthTask.statusCallback;
            Parcel parcel = service.zza();
            // The parcel carries the whole phoneRequest and then the status callback, in that
            // order, and is sent as transaction 123.
            zzd.zza(parcel, request);
            zzd.zza(parcel, statusCallback);
            service.zza(123, parcel);
        } else {
            zzb service = ((AuthClientImpl) authClient).getAuthService();
            // When reauthenticating, only the PhoneAuthCredential taken from phoneRequest is sent,
            // followed by the callback, as transaction 23.
            PhoneAuthCredential credential = phoneReauthTask.phoneRequest.zza();
            StatusCallback statusCallback = phoneReauthTask.statusCallback;
            Parcel parcel = service.zza();
            zzd.zza(parcel, credential);
            zzd.zza(parcel, statusCallback);
            service.zza(23, parcel);
        }
    }
}
