/* Stand-in for Firebase Auth internals so auth/reauth compiles: the user an operation signed in. */
package com.google.firebase.auth.internal;

import com.google.firebase.auth.FirebaseUser;

public class zzn extends FirebaseUser {
    public final Info g;

    public zzn(String uid, boolean anonymous) {
        super(uid, anonymous);
        this.g = new Info(uid);
    }

    public static final class Info {
        public final String f;

        public Info(String uid) {
            this.f = uid;
        }
    }
}
