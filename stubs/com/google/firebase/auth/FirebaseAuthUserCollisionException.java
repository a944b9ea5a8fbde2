/* Stand-in for Firebase Auth internals so auth/reauth compiles: the credential belongs to another account; it
 * carries that credential, the email and the tenant id. */
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    private AuthCredential credential;
    private String email;
    private String tenantId;

    public FirebaseAuthUserCollisionException(String errorCode, String message) {
        super(errorCode, message);
    }

    public final FirebaseAuthUserCollisionException zza(AuthCredential credential) {
        this.credential = credential;
        return this;
    }

    public final FirebaseAuthUserCollisionException zza(String email) {
        this.email = email;
        return this;
    }

    public final FirebaseAuthUserCollisionException zzb(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }
}
