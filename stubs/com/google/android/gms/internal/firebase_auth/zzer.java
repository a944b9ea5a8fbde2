/* Stand-in for Firebase Auth internals so auth/reauth compiles: the service's account reply, of which the user is
 * made. */
package com.google.android.gms.internal.firebase_auth;

public final class zzer {
    public String uid;
    public boolean anonymous;
}
