/* Stand-in for the Google Mobile Ads SDK (AdMob, old formats API), which no registry here serves.
 * Only the members the app calls; the native ad carries a placeholder headline, body, call to action and icon. */
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    NativeAdOptions() { }

    public static final class Builder {
        public Builder() { }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
