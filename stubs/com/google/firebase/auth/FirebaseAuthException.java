/* Stand-in for Firebase Auth internals so auth/reauth compiles: a sign-in failure with FirebaseAuth's error
 * code. */
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
