/* Stand-in for Firebase Auth internals so auth/reauth compiles: the service feature that sign-in calls require. */
package com.google.android.gms.internal.firebase_auth;

import com.google.android.gms.common.Feature;

public final class zze {
    public static final Feature zza = new Feature("firebase_auth", 1L);

    private zze() {
    }
}
