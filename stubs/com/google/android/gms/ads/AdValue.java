/* Stand-in for the Google Mobile Ads SDK (AdMob, old InterstitialAd/formats API), which no registry here serves.
 * Only the members the app calls. A load completes on the main looper with a placeholder ad; an ad unit id
 * that is not of the form "ca-app-pub-..." fails with ERROR_CODE_INVALID_REQUEST (1). */
package com.google.android.gms.ads;

public final class AdValue {
    private final int precisionType;
    private final long valueMicros;
    private final String currencyCode;

    public AdValue(int precisionType, long valueMicros, String currencyCode) {
        this.precisionType = precisionType;
        this.valueMicros = valueMicros;
        this.currencyCode = currencyCode;
    }

    public int getPrecisionType() { return precisionType; }
    public long getValueMicros() { return valueMicros; }
    public String getCurrencyCode() { return currencyCode; }
}
