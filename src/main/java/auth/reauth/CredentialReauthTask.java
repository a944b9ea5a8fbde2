/*
 * Signs in with an AuthCredential through Play services. The constructor turns the credential into
 * an assertion request stored in credentialRequest. getTaskApiCall runs a CredentialSignInCall
 * bound to this task. execute then loads the signed-in user, notifies the callback and completes
 * the result handler with a success result.
 */
package auth.reauth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzde;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzn;

import vendor.google.android.common.AuthUtils;
import vendor.google.firebase.auth.internal.UserUpdateCallback;

@VisibleForTesting
public final class CredentialReauthTask extends ReauthOperation<AuthResult, UserUpdateCallback> {
    public final zzde credentialRequest;

    public CredentialReauthTask(AuthCredential authCredential, @Nullable String str) {
        super(2);
        // A null credential throws NullPointerException here, before AuthUtils converts it
        // together with the optional str.
        Preconditions.checkNotNull(authCredential, "credential cannot be null");
        this.credentialRequest = new zzde(AuthUtils.toAssertionRequest(authCredential, str));
    }

    @Override
    public final TaskApiCall<AuthClient, AuthResult> getTaskApiCall() {
        // Feature checking follows the same rule as the other tasks: it is skipped when
        // reauthenticating or skipFeatureCheck is true.
        return TaskApiCall.<AuthClient, AuthResult>builder().setAutoResolveMissingFeatures(false).setFeatures((this.reauthenticating || this.skipFeatureCheck) ? null : new Feature[]{zze.zza}).run(new CredentialSignInCall(this)).build();
    }

    @Override
    public final String getMethodName() {
        return "signInWithCredential";
    }

    @Override
    public final void execute() {
        zzn load = UserLoader.load(this.firebaseApp, this.requestKey);
        // The callback sees the loaded user before the task completes, so task listeners run after
        // the user update has been reported.
        this.callback.onUserUpdated(this.sessionInfo, load);
        zzh authResult = new zzh(load);
        this.done = true;
        this.resultHandler.complete(authResult, null);
    }
}
