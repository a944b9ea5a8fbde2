package app.ad.load;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import r0.n.a.l;
import r0.n.b.g;

import app.ad.nativead.AdMobNativeAd;
import app.ad.request.AdChoicesModel;
import app.ad.request.AdRequestInfo;

public final class UnifiedAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
  public final AdMobNativeAd adHolder;
  public final AdRequestInfo adConfig;
  public final l onLoaded;

  public UnifiedAdLoadListener(AdMobNativeAd adHolder, AdRequestInfo adConfig, l onLoaded) {

    this.adHolder = adHolder;
    this.adConfig = adConfig;
    this.onLoaded = onLoaded;
  }

  @Override
  public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedAd) {
    g.b(unifiedAd, "it");
    AdChoicesModel adChoices = adConfig.adChoices;
    // All holder fields are filled before onLoaded is invoked, so the callback receives a complete
    // ad.
    adHolder.nativeAd = unifiedAd;
    unifiedAd.setOnPaidEventListener(new AdPaidListener(1, unifiedAd, adHolder));
    adHolder.adChoices = adChoices;
    // Seconds become milliseconds in long arithmetic: 3600 s sets expiry 3,600,000 ms from now.
    adHolder.setExpireDelay(adConfig.expireSeconds * 1000L);
    onLoaded.invoke(adHolder);
  }
}
