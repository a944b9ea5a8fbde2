/*
 * Forwards an AdMob paid event to the Kotlin callback held by an ad wrapper, adding the mediation
 * adapter class name. The kind set at construction decides how ad and holder are cast. Kind 0
 * means an InterstitialAd held by an AdMobInterstitial. Kind 1 means a UnifiedNativeAd held by an
 * AdMobNativeAd.
 */
package unnamed;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.ad.nativead.AdMobInterstitial;
import app.ad.nativead.AdMobNativeAd;

public final class AdPaidListener implements OnPaidEventListener {
    /**
     * Selects the branch in onPaidEvent; any value other than 0 or 1 makes it throw a
     * NullPointerException.
     */
    public final int kind;
    public final Object ad;
    public final Object holder;

    public AdPaidListener(final int kind, final Object ad, final Object holder) {
        this.kind = kind;
        this.ad = ad;
        this.holder = holder;
    }

    @Override
    public final void onPaidEvent(final AdValue adValue) {
        final int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            // The callback is read again on each event, so one set after this listener was
            // attached is still used; when it is null the event is dropped.
            kotlin.jvm.functions.Function2 onPaidListener = ((AdMobNativeAd)this.holder).onPaidListener;
            if (onPaidListener != null) {
                final ResponseInfo getResponseInfo = ((UnifiedNativeAd) this.ad).getResponseInfo();
                // Stays null when the ad has no response info, so the callback must accept a null
                // adapter name.
                String adapterName = null;
                if (getResponseInfo != null) {
                    adapterName = getResponseInfo.getMediationAdapterClassName();
                }
                final Object unit = onPaidListener.invoke((Object)adValue, (Object)adapterName);
            }
        }
        else {
            kotlin.jvm.functions.Function2 onPaidListener2 = ((AdMobInterstitial)this.holder).onPaidListener;
            if (onPaidListener2 != null) {
                final ResponseInfo getResponseInfo2 = ((InterstitialAd) this.ad).getResponseInfo();
                String adapterName2 = null;
                if (getResponseInfo2 != null) {
                    adapterName2 = getResponseInfo2.getMediationAdapterClassName();
                }
                final Object unit2 = onPaidListener2.invoke((Object)adValue, (Object)adapterName2);
            }
        }
    }
}
