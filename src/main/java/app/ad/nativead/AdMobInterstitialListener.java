/*
 * Forwards AdMob interstitial events to the owning wrapper's callbacks, stamping click and open
 * times and reporting click and show events through reportSource.
 */
package app.ad.nativead;

import com.google.android.gms.ads.AdListener;

public final class AdMobInterstitialListener extends AdListener {
  public final AdMobInterstitial owner;

  public AdMobInterstitialListener(AdMobInterstitial adMobInterstitial) {
    owner = adMobInterstitial;
  }

  @Override
  public void onAdClicked() {
    // trackClick launches the click logger and returns the click callback, which runs before
    // clickedTime is updated.
    kotlin.jvm.functions.Function0<kotlin.Unit> clickLambda = owner.trackClick();
    if (clickLambda != null) {
      kotlin.Unit invoke = clickLambda.invoke();
    }

    owner.clickedTime = System.currentTimeMillis();
    AdMobInterstitial.reportSource(owner, false);
  }

  @Override
  public void onAdClosed() {
    kotlin.jvm.functions.Function0<kotlin.Unit> closeLambda = owner.onCloseListener;
    if (closeLambda != null) {
      kotlin.Unit invoke = closeLambda.invoke();
    }
  }

  @Override
  public void onAdFailedToLoad(int err) {
    kotlin.jvm.functions.Function1<? super String, kotlin.Unit> failLambda = owner.onFailListener;
    if (failLambda != null) {
      // The numeric error code reaches the callback as text, e.g. 3 becomes "3".
      kotlin.Unit invoke = failLambda.invoke(String.valueOf(err));
    }
  }

  @Override
  public void onAdLoaded() {
    kotlin.jvm.functions.Function1<? super AdController, kotlin.Unit> loadedLambda = owner.onLoadedListener;
    if (loadedLambda != null) {
      // The loaded callback receives null, not the owner.
      kotlin.Unit invoke = loadedLambda.invoke(null);
    }
  }

  @Override
  public void onAdOpened() {
    // Opening the interstitial counts as the show: it is logged, timed and reported with isShow
    // true.
    kotlin.jvm.functions.Function0<kotlin.Unit> impLambda = owner.trackShow();
    if (impLambda != null) {
      kotlin.Unit invoke = impLambda.invoke();
    }

    owner.shownTime = System.currentTimeMillis();
    AdMobInterstitial.reportSource(owner, true);
  }
}
