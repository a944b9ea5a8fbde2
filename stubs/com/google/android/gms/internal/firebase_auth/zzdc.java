/* Stand-in for Firebase Auth internals so auth/reauth compiles: the anonymous sign-in request (tenant id, may be
 * null). */
package com.google.android.gms.internal.firebase_auth;

public final class zzdc {
    public final String tenantId;

    public zzdc(String tenantId) {
        this.tenantId = tenantId;
    }
}
