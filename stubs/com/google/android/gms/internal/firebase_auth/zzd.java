/* Stand-in for Firebase Auth internals so auth/reauth compiles: writes a request or callback into a transaction's
 * parcel. */
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;

public final class zzd {
    private zzd() {
    }

    public static void zza(Parcel parcel, Object value) {
        parcel.writeValue(value);
    }
}
