/* Stand-in for Firebase Auth internals so auth/reauth compiles: one remote auth operation, as the
 * task call that runs it and the name of the FirebaseAuth method it stands for. */
package auth.reauth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;

public interface ApiOperation<A extends Api.AnyClient, ResultT> {
    TaskApiCall<A, ResultT> getTaskApiCall();

    String getMethodName();
}
