/* Stand-in for Firebase Auth internals so auth/reauth compiles: the credential sign-in request. */
package com.google.android.gms.internal.firebase_auth;

import vendor.google.android.common.AuthUtils;

public final class zzde {
    private final AuthUtils.AssertionRequest assertion;

    public zzde(AuthUtils.AssertionRequest assertion) {
        this.assertion = assertion;
    }

    public AuthUtils.AssertionRequest zza() {
        return assertion;
    }
}
