/* Stand-in for Firebase Auth internals so auth/reauth compiles: sign-in needs a second factor; it carries what
 * resolves it. */
package com.google.firebase.auth;

import com.google.firebase.auth.internal.zzu;

public class zzs extends FirebaseAuthException {
    private final zzu resolver;

    public zzs(String errorCode, String message, zzu resolver) {
        super(errorCode, message);
        this.resolver = resolver;
    }
}
