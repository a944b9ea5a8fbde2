/* Stand-in for the Google Mobile Ads SDK (AdMob, old formats API), which no registry here serves.
 * Only the members the app calls; the native ad carries a placeholder headline, body, call to action and icon. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/** A loaded native ad. Its impression (with a paid event) is recorded once, when a view shows it. */
public class UnifiedNativeAd {
    private final AdListener adListener;
    private final Bundle extras = new Bundle();
    private OnPaidEventListener paidListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    public UnifiedNativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() { return "Sample ad headline"; }
    public String getBody() { return "Sample ad body text"; }
    public String getCallToAction() { return "Open"; }
    public Bundle getExtras() { return extras; }

    public NativeAd.Image getIcon() {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                GradientDrawable icon = new GradientDrawable();
                icon.setColor(0xFF1E88E5);
                icon.setSize(96, 96);
                return icon;
            }
        };
    }

    public MediaContent getMediaContent() {
        return new MediaContent() { };
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo("com.google.ads.mediation.admob.AdMobAdapter");
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) { this.paidListener = listener; }

    public void destroy() { destroyed = true; }

    void recordImpression() {
        if (impressionRecorded || destroyed) return;
        impressionRecorded = true;
        if (adListener != null) adListener.onAdImpression();
        if (paidListener != null) paidListener.onPaidEvent(new AdValue(0, 0L, "USD"));
    }

    void recordClick() {
        if (destroyed) return;
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
        }
    }
}
