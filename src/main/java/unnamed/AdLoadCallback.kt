/*
 * Completes a successful ad load by casting its four untyped arguments to the types the mode
 * expects, so a mismatched target, ad, config or callback fails with ClassCastException. The ad is
 * stored on its wrapper before the expiry timer starts and the callback runs, so the callback
 * always receives a wrapper that already holds its ad.
 */
package unnamed

import com.facebook.ads.InterstitialAd
import com.facebook.ads.NativeAd
import vpn.free.proxy.app.ads.config.AdSlotConfig
import app.ad.nativead.AdController
import vpn.free.proxy.app.ads.loader.AdmobInterstitialAd
import vpn.free.proxy.app.ads.loader.FbInterstitialAd
import vpn.free.proxy.app.ads.loader.FbNativeAd

/**
 * Mode 0 handles an AdMob interstitial, mode 1 a Facebook interstitial, and mode 2 a Facebook
 * native ad. Each stores the ad, starts expiry, then hands the wrapper to callback.
 * The loaded listeners pass null; the argument is not used.
 */
class AdLoadCallback(
    val mode: Int,
    private val target: Any,
    private val ad: Any,
    private val config: Any,
    private val callback: Any
) : (AdController?) -> Unit {
    override fun invoke(o: AdController?) {
        if (mode != 0) {
            if (mode != 1) {
                // Modes other than 0, 1 and 2 end here with a NullPointerException.
                if (mode != 2) throw NullPointerException()
                val nativeAd = target as FbNativeAd
                val loadedAd = ad as NativeAd
                val placement = config as AdSlotConfig
                val style = placement.style
                nativeAd.ad = loadedAd
                nativeAd.style = style
                // Seconds are scaled by 1000L into a Long, so an expireSeconds of 3600 starts a
                // 3,600,000 timer.
                nativeAd.startExpiryTimer(placement.expireSeconds * 1000L)
                (callback as (FbNativeAd) -> Unit).invoke(nativeAd)
                return
            }
            val interstitial = target as FbInterstitialAd
            val loadedAd = ad as InterstitialAd
            interstitial.ad = loadedAd
            interstitial.startExpiryTimer((config as AdSlotConfig).expireSeconds * 1000L)
            (callback as (FbInterstitialAd) -> Unit).invoke(interstitial)
            return
        }
        val admob = target as AdmobInterstitialAd
        val loadedAd = ad as com.google.android.gms.ads.InterstitialAd
        admob.ad = loadedAd
        // Only the AdMob path registers a paid-event listener, using AdPaidListener mode 0 with
        // the ad and its wrapper.
        loadedAd.setOnPaidEventListener(AdPaidListener(0, loadedAd, admob))
        (target as AdmobInterstitialAd).startExpiryTimer((config as AdSlotConfig).expireSeconds * 1000L)
        (callback as (AdmobInterstitialAd) -> Unit).invoke(target as AdmobInterstitialAd)
    }
}
