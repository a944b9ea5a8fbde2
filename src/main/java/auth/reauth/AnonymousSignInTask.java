/*
 * Runs an anonymous sign-in through Play services. getTaskApiCall wraps an AnonymousSignInCall
 * bound to this task. When the service answers, execute loads the user from firebaseApp and
 * requestKey, hands that user to the callback together with sessionInfo, and completes the result
 * handler with a zzh built from the same user.
 */
package auth.reauth;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzdc;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzn;

import vendor.google.firebase.auth.internal.UserUpdateCallback;

@VisibleForTesting
public final class AnonymousSignInTask extends ReauthOperation<AuthResult, UserUpdateCallback> {
    @Nullable
    public final zzdc anonymousRequest;

    public AnonymousSignInTask(@Nullable String str) {
        super(2);
        this.anonymousRequest = new zzdc(str);
    }

    @Override
    public final TaskApiCall<AuthClient, AuthResult> getTaskApiCall() {
        // The call requires the single feature zze.zza unless reauthenticating or skipFeatureCheck
        // is set, in which case no feature is required; missing features are never auto-resolved.
        return TaskApiCall.<AuthClient, AuthResult>builder().setAutoResolveMissingFeatures(false).setFeatures((this.reauthenticating || this.skipFeatureCheck) ? null : new Feature[]{zze.zza}).run(new AnonymousSignInCall(this)).build();
    }

    @Override
    public final String getMethodName() {
        return "signInAnonymously";
    }

    @Override
    public final void execute() {
        zzn load = UserLoader.load(this.firebaseApp, this.requestKey);
        this.callback.onUserUpdated(this.sessionInfo, load);
        zzh authResult = new zzh(load);
        // done must be set before returning, because executeAndVerify checks it right after
        // execute.
        this.done = true;
        this.resultHandler.complete(authResult, null);
    }
}
