/* Stand-in for Firebase Auth internals so auth/reauth compiles: the second-factor data of a failed sign-in: the
 * session key, the pending data and the user's enrolled factors. */
package com.google.android.gms.internal.firebase_auth;

import com.google.firebase.auth.zzy;

import java.util.List;

public final class zzee {
    private final String sessionKey;
    private final String pending;
    private final List<zzy> factors;

    public zzee(String sessionKey, String pending, List<zzy> factors) {
        this.sessionKey = sessionKey;
        this.pending = pending;
        this.factors = factors;
    }

    public String zza() {
        return sessionKey;
    }

    public String zzb() {
        return pending;
    }

    public List<zzy> zzc() {
        return factors;
    }
}
