package app.ad.nativead;

import com.google.android.gms.ads.AdListener;

public final class AdMobInterstitialListener extends AdListener {
  public final AdMobInterstitial owner;

  public AdMobInterstitialListener(AdMobInterstitial adMobInterstitial) {
    owner = adMobInterstitial;
  }

  @Override
  public void onAdClicked() {
    // Order: log the click, run the listener, record clickedTime, then report the source.
    r0.n.a.a<r0.g> clickLambda = owner.trackClick();
    if (clickLambda != null) {
      r0.g invoke = clickLambda.invoke();
    }

    owner.clickedTime = System.currentTimeMillis();
    AdMobInterstitial.reportSource(owner, false);
  }

  @Override
  public void onAdClosed() {
    r0.n.a.a<r0.g> closeLambda = owner.onCloseListener;
    if (closeLambda != null) {
      r0.g invoke = closeLambda.invoke();
    }
  }

  @Override
  public void onAdFailedToLoad(int err) {
    r0.n.a.l<? super String, r0.g> failLambda = owner.onFailListener;
    if (failLambda != null) {
      // The SDK error code is passed as its decimal string, e.g. 3 becomes "3".
      r0.g invoke = failLambda.invoke(String.valueOf(err));
    }
  }

  @Override
  public void onAdLoaded() {
    r0.n.a.l<? super AdController, r0.g> loadedLambda = owner.onLoadedListener;
    if (loadedLambda != null) {
      // The listener receives null, not the ad, so it must not rely on its argument.
      r0.g invoke = loadedLambda.invoke(null);
    }
  }

  @Override
  public void onAdOpened() {
    // The impression is counted when the interstitial opens.
    r0.n.a.a<r0.g> impLambda = owner.trackShow();
    if (impLambda != null) {
      r0.g invoke = impLambda.invoke();
    }

    owner.shownTime = System.currentTimeMillis();
    AdMobInterstitial.reportSource(owner, true);
  }
}
