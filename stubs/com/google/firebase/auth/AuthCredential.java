/* Stand-in for Firebase Auth internals so auth/reauth compiles: a credential to sign in with. */
package com.google.firebase.auth;

public abstract class AuthCredential {
}
