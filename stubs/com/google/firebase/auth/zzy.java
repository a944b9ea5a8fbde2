/* Stand-in for Firebase Auth internals so auth/reauth compiles: an enrolled second factor. */
package com.google.firebase.auth;

public abstract class zzy {
}
