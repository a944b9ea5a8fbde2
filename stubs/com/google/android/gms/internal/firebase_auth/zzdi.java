/* Stand-in for Firebase Auth internals so auth/reauth compiles: the provider request, two strings. */
package com.google.android.gms.internal.firebase_auth;

public final class zzdi {
    private final String first;
    private final String second;

    public zzdi(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String zza() {
        return first;
    }

    public String zzb() {
        return second;
    }
}
