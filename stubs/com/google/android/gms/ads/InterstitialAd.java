/* Stand-in for the Google Mobile Ads SDK (AdMob, old InterstitialAd/formats API), which no registry here serves.
 * Only the members the app calls. A load completes on the main looper with a placeholder ad; an ad unit id
 * that is not of the form "ca-app-pub-..." fails with ERROR_CODE_INVALID_REQUEST (1). */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Show fires onAdOpened and a paid event, then onAdClosed on the next main-looper turn. */
public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener paidListener;
    private boolean loaded;
    private ResponseInfo responseInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdListener(AdListener listener) { this.adListener = listener; }
    public void setOnPaidEventListener(OnPaidEventListener listener) { this.paidListener = listener; }
    public boolean isLoaded() { return loaded; }
    public ResponseInfo getResponseInfo() { return responseInfo; }

    public void loadAd(AdRequest request) {
        final String unitId = adUnitId;
        handler.post(() -> {
            if (!AdRequest.isValidUnitId(unitId)) {
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                return;
            }
            loaded = true;
            responseInfo = new ResponseInfo("com.google.ads.mediation.admob.AdMobAdapter");
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (adListener != null) adListener.onAdOpened();
        if (paidListener != null) paidListener.onPaidEvent(new AdValue(0, 0L, "USD"));
        handler.post(() -> {
            if (adListener != null) adListener.onAdClosed();
        });
    }
}
