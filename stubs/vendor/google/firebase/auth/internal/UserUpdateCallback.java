/* Stand-in for Firebase Auth internals so auth/reauth compiles: told of the user that an operation signed in. */
package vendor.google.firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth.zzex;
import com.google.firebase.auth.internal.zzn;

public interface UserUpdateCallback {
    void onUserUpdated(zzex session, zzn user);
}
