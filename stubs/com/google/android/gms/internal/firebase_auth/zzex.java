/* Stand-in for Firebase Auth internals so auth/reauth compiles: the session tokens handed to the user callback. */
package com.google.android.gms.internal.firebase_auth;

public final class zzex {
}
