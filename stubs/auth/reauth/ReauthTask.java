/* Stand-in for Firebase Auth internals so auth/reauth compiles: an operation that signs in or reauthenticates
 * with a credential request, sent through ReauthRemoteCall. */
package auth.reauth;

import com.google.android.gms.internal.firebase_auth.zzde;
import com.google.firebase.auth.AuthResult;

import vendor.google.firebase.auth.internal.UserUpdateCallback;

public abstract class ReauthTask extends ReauthOperation<AuthResult, UserUpdateCallback> {
    public final zzde request;

    protected ReauthTask(zzde request) {
        super(2);
        this.request = request;
    }
}
