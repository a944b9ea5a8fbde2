/* Stand-in for Firebase Auth internals so auth/reauth compiles: turns a credential into the assertion request
 * that a credential sign-in sends. */
package vendor.google.android.common;

import com.google.firebase.auth.AuthCredential;

public final class AuthUtils {
    private AuthUtils() {
    }

    public static AssertionRequest toAssertionRequest(AuthCredential credential, String tenantId) {
        return new AssertionRequest(credential, tenantId);
    }

    public static final class AssertionRequest {
        public final AuthCredential credential;
        public final String tenantId;

        public AssertionRequest(AuthCredential credential, String tenantId) {
            this.credential = credential;
            this.tenantId = tenantId;
        }
    }
}
