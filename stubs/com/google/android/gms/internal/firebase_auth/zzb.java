/* Stand-in for Firebase Auth internals so auth/reauth compiles: the proxy to the sign-in service, which is not
 * rebuilt here. What it is sent is dropped and no reply comes. */
package com.google.android.gms.internal.firebase_auth;

import android.os.Parcel;

import auth.reauth.StatusCallback;

public class zzb {
    public Parcel zza() {
        return Parcel.obtain();
    }

    public void zza(int transaction, Parcel data) {
        data.recycle();
    }

    public void a(Object request, StatusCallback callback) {
    }

    public void b(Object request, StatusCallback callback) {
    }
}
