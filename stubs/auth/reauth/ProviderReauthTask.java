/* Stand-in for Firebase Auth internals so auth/reauth compiles: an operation that signs in or reauthenticates
 * with a provider request, sent through ReauthWithProviderCall. */
package auth.reauth;

import com.google.android.gms.internal.firebase_auth.zzdi;
import com.google.firebase.auth.AuthResult;

import vendor.google.firebase.auth.internal.UserUpdateCallback;

public abstract class ProviderReauthTask extends ReauthOperation<AuthResult, UserUpdateCallback> {
    public final zzdi request;

    protected ProviderReauthTask(zzdi request) {
        super(2);
        this.request = request;
    }
}
