/*
 * Receives a loaded AdMob unified native ad and fills the waiting AdMobNativeAd holder with it, a
 * paid-event listener, the ad choices and an expiry, then hands the holder to the onLoaded
 * callback.
 */
package app.ad.load;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.ad.nativead.AdMobNativeAd;
import app.ad.model.AdChoicesModel;
import app.ad.model.AdRequestInfo;
import unnamed.AdPaidListener;

public final class UnifiedAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
  public final AdMobNativeAd adHolder;
  public final AdRequestInfo adConfig;
  public final Function1<? super AdMobNativeAd, Unit> onLoaded;

  public UnifiedAdLoadListener(AdMobNativeAd adHolder, AdRequestInfo adConfig, Function1<? super AdMobNativeAd, Unit> onLoaded) {

    this.adHolder = adHolder;
    this.adConfig = adConfig;
    this.onLoaded = onLoaded;
  }

  @Override
  public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedAd) {
    // Throws if the SDK passes a null ad, before the holder is touched.
    Intrinsics.checkNotNullExpressionValue(unifiedAd, "it");
    AdChoicesModel adChoices = adConfig.adChoices;
    adHolder.nativeAd = unifiedAd;
    unifiedAd.setOnPaidEventListener(new AdPaidListener(1, unifiedAd, adHolder));
    adHolder.adChoices = adChoices;
    // Seconds become milliseconds from now: expireSeconds 30 gives an expiry 30,000 ms after this
    // call.
    adHolder.setExpireDelay(adConfig.expireSeconds * 1000L);
    // Runs last so the callback sees the holder with its ad, listener and expiry already set.
    onLoaded.invoke(adHolder);
  }
}
