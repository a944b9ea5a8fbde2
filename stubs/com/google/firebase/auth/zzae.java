/* Stand-in for Firebase Auth internals so auth/reauth compiles: a phone second factor. */
package com.google.firebase.auth;

public class zzae extends zzy {
}
