/* Stand-in for Firebase Auth internals so auth/reauth compiles: the phone credential request (tenant id, may be
 * null). */
package com.google.android.gms.internal.firebase_auth;

import com.google.firebase.auth.PhoneAuthCredential;

public final class zzdm {
    private final PhoneAuthCredential credential;
    public final String tenantId;

    public zzdm(PhoneAuthCredential credential, String tenantId) {
        this.credential = credential;
        this.tenantId = tenantId;
    }

    public PhoneAuthCredential zza() {
        return credential;
    }
}
