package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's user: the anonymous user the sign-in stand-in creates.
 */
public class FirebaseUser {
    private final String uid;
    private final boolean anonymous;

    public FirebaseUser(String uid, boolean anonymous) {
        this.uid = uid;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    /** The user's id, as auth/reauth compares it. */
    public String o() {
        return uid;
    }

    public boolean isAnonymous() {
        return anonymous;
    }
}
