/*
 * Reauthenticates the current user with a phone credential. The constructor stores the
 * credential's data in a zzdm request, and PhoneReauthCall sends that request. execute accepts the
 * result only if the returned user matches firebaseUser. On a mismatch it fails with a status and
 * never notifies the callback.
 */
package auth.reauth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzdm;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzn;

import vendor.google.firebase.auth.internal.UserUpdateCallback;

@VisibleForTesting
public final class PhoneReauthTask extends ReauthOperation<AuthResult, UserUpdateCallback> {
    public final zzdm phoneRequest;

    public PhoneReauthTask(PhoneAuthCredential phoneAuthCredential, @Nullable String str) {
        super(2);
        Preconditions.checkNotNull(phoneAuthCredential, "credential cannot be null");
        // Stores phoneAuthCredential.zza() together with the optional str; a null credential
        // throws NullPointerException first.
        this.phoneRequest = new zzdm(phoneAuthCredential.zza(), str);
    }

    @Override
    public final TaskApiCall<AuthClient, AuthResult> getTaskApiCall() {
        return TaskApiCall.<AuthClient, AuthResult>builder().setAutoResolveMissingFeatures(false).setFeatures((this.reauthenticating || this.skipFeatureCheck) ? null : new Feature[]{zze.zza}).run(new PhoneReauthCall(this)).build();
    }

    @Override
    public final String getMethodName() {
        return "reauthenticateWithPhoneCredentialWithData";
    }

    @Override
    public final void execute() {
        zzn load = UserLoader.load(this.firebaseApp, this.requestKey);
        // The comparison ignores case, so values such as "AbC" and "abc" count as the same user.
        // firebaseUser must be set beforehand, or this line dereferences null.
        if (this.firebaseUser.o().equalsIgnoreCase(load.g.f)) {
            this.callback.onUserUpdated(this.sessionInfo, load);
            zzh authResult = new zzh(load);
            this.done = true;
            this.resultHandler.complete(authResult, null);
            return;
        }
        // Status 17024 goes to the result handler, which fails the task; done is still set so
        // executeAndVerify passes.
        Status status = new Status(17024);
        this.done = true;
        this.resultHandler.complete(null, status);
    }
}
