/* Stand-in for Firebase Auth internals so auth/reauth compiles: makes the signed-in user from the service's
 * account reply. */
package auth.reauth;

import com.google.android.gms.internal.firebase_auth.zzer;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.internal.zzn;

public final class UserLoader {
    private UserLoader() {
    }

    public static zzn load(FirebaseApp app, zzer reply) {
        return new zzn(reply.uid, reply.anonymous);
    }
}
