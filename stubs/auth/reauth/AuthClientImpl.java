/* Stand-in for Firebase Auth internals so auth/reauth compiles: the client, holding the proxy to the sign-in
 * service. */
package auth.reauth;

import com.google.android.gms.internal.firebase_auth.zzb;

public class AuthClientImpl implements AuthClient {
    private final zzb authService;

    public AuthClientImpl(zzb authService) {
        this.authService = authService;
    }

    public zzb getAuthService() {
        return authService;
    }
}
