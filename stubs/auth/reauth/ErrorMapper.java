/* Stand-in for Firebase Auth internals so auth/reauth compiles: maps a failed status to FirebaseAuth's error code
 * and message, and to an exception. Only the codes that auth/reauth raises are listed. */
package auth.reauth;

import android.util.Pair;
import android.util.SparseArray;

import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuthException;

public final class ErrorMapper {
    public static final SparseArray<Pair<String, String>> messages = new SparseArray<>();

    static {
        messages.put(17024, Pair.create("ERROR_USER_MISMATCH", "The credential belongs to another user."));
        messages.put(17078, Pair.create("ERROR_MULTI_FACTOR_AUTH_REQUIRED", "A second factor is needed to finish signing in."));
    }

    private ErrorMapper() {
    }

    public static String formatMessage(String message, Status status) {
        String detail = status.getStatusMessage();
        return detail == null || detail.isEmpty() ? message : message + " [ " + detail + " ]";
    }

    public static String codeName(int statusCode) {
        Pair<String, String> pair = messages.get(statusCode);
        return pair != null ? pair.first : "ERROR_INTERNAL_ERROR";
    }

    public static Exception toException(Status status) {
        Pair<String, String> pair = messages.get(status.getStatusCode());
        String message = formatMessage(pair != null ? pair.second : "An internal error has occurred.", status);
        return new FirebaseAuthException(codeName(status.getStatusCode()), message);
    }
}
