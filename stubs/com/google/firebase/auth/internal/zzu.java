/* Stand-in for Firebase Auth internals so auth/reauth compiles: what resolves a second-factor sign-in: the phone
 * factors, the session, the app's name, the pending data and the user. */
package com.google.firebase.auth.internal;

import com.google.firebase.auth.zzae;

import java.util.List;

public class zzu {
    public final List<zzae> factors;
    public final zzw session;
    public final String appName;
    public final String pending;
    public final zzn user;

    public zzu(List<zzae> factors, zzw session, String appName, String pending, zzn user) {
        this.factors = factors;
        this.session = session;
        this.appName = appName;
        this.pending = pending;
        this.user = user;
    }
}
