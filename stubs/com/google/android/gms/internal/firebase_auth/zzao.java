/* Stand-in for Firebase Auth internals so auth/reauth compiles: a null check. */
package com.google.android.gms.internal.firebase_auth;

public final class zzao {
    private zzao() {
    }

    public static <T> T zza(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
