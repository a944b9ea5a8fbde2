/*
 * Forwards AdMob native ad events to the owning AdMobNativeAd's callbacks; clicks and impressions
 * are also tracked, timestamped and passed to logNativeEvent.
 */
package app.ad.nativead;

import com.google.android.gms.ads.AdListener;

public final class AdMobListener extends AdListener {
  public final AdMobNativeAd owner;

  public AdMobListener(AdMobNativeAd adMobNativeAd) {
    owner = adMobNativeAd;
  }

  @Override
  public void onAdClicked() {
    kotlin.jvm.functions.Function0<kotlin.Unit> clickLambda = owner.trackClick();
    if (clickLambda != null) {
      kotlin.Unit invoke = clickLambda.invoke();
    }
    owner.clickedTime = System.currentTimeMillis();
    // false marks a click; the impression path below passes true.
    AdMobNativeAd.logNativeEvent(owner, false);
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
      // The integer error code is passed on as a string, e.g. 0 becomes "0".
      kotlin.Unit invoke = failLambda.invoke(String.valueOf(err));
    }
  }

  @Override
  public void onAdImpression() {
    // The impression, not an open event, is what counts as a show for native ads.
    kotlin.jvm.functions.Function0<kotlin.Unit> impLambda = owner.trackShow();
    if (impLambda != null) {
      kotlin.Unit invoke = impLambda.invoke();
    }

    owner.shownTime = System.currentTimeMillis();
    AdMobNativeAd.logNativeEvent(owner, true);
  }
}
