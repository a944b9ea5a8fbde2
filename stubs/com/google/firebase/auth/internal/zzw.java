/* Stand-in for Firebase Auth internals so auth/reauth compiles: a second-factor session: its key and phone
 * factors. */
package com.google.firebase.auth.internal;

import com.google.firebase.auth.zzae;

import java.util.List;

public class zzw {
    public String g;
    public List<zzae> h;
}
