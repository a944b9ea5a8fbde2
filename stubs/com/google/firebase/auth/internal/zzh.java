/* Stand-in for Firebase Auth internals so auth/reauth compiles: the result of a sign-in: the user. */
package com.google.firebase.auth.internal;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;

public class zzh implements AuthResult {
    private final zzn user;

    public zzh(zzn user) {
        this.user = user;
    }

    @Override
    public FirebaseUser getUser() {
        return user;
    }
}
