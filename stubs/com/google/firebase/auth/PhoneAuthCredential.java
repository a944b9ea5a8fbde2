/* Stand-in for Firebase Auth internals so auth/reauth compiles: a phone credential. */
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    /** The credential as a request sends it. */
    public PhoneAuthCredential zza() {
        return this;
    }
}
