/* Stand-in for Firebase Auth internals so auth/reauth compiles: the client the task calls run on. */
package auth.reauth;

import com.google.android.gms.common.api.Api;

public interface AuthClient extends Api.AnyClient {
}
