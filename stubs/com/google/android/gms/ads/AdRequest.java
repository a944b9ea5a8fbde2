/* Stand-in for the Google Mobile Ads SDK (AdMob, old InterstitialAd/formats API), which no registry here serves.
 * Only the members the app calls. A load completes on the main looper with a placeholder ad; an ad unit id
 * that is not of the form "ca-app-pub-..." fails with ERROR_CODE_INVALID_REQUEST (1). */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    AdRequest() { }

    /** Says whether a request for this ad unit id can be served. */
    static boolean isValidUnitId(String adUnitId) {
        return adUnitId != null && adUnitId.startsWith("ca-app-pub-");
    }

    public static final class Builder {
        public Builder() { }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
