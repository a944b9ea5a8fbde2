/*
 * Forwards Facebook interstitial events to the owning wrapper: click and display are tracked and
 * reported, dismissal runs the close callback, and load or error results reach the loaded and fail
 * callbacks.
 */
package app.ad.nativead;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import org.jetbrains.annotations.Nullable;

public final class FacebookInterstitialListener implements InterstitialAdListener {
  public final FacebookInterstitial owner;

  public FacebookInterstitialListener(FacebookInterstitial facebookInterstitial) {
    owner = facebookInterstitial;
  }

  @Override
  public void onAdClicked(@Nullable Ad ad) {
    kotlin.jvm.functions.Function0<kotlin.Unit> clickLambda = owner.trackClick();
    if (clickLambda != null) {
      kotlin.Unit invoke = clickLambda.invoke();
    }

    // Unlike the AdMob listener, clickedTime is not stamped here.
    FacebookInterstitial.reportSource(owner, false);
  }

  @Override
  public void onAdLoaded(@Nullable Ad ad) {
    kotlin.jvm.functions.Function1<? super AdController, kotlin.Unit> loadedLambda = owner.onLoadedListener;
    if (loadedLambda != null) {
      AdController it2 = null;
      // The loaded callback is given null rather than the owner.
      kotlin.Unit invoke = loadedLambda.invoke(it2);
    }
  }

  @Override
  public void onError(@Nullable Ad ad, @Nullable AdError err) {
    kotlin.jvm.functions.Function1<? super String, kotlin.Unit> failLambda = owner.onFailListener;
    if (failLambda != null) {
      // A null error falls back to code 101, so the callback receives "101".
      int errCode = (err != null) ? err.getErrorCode() : 101;
      kotlin.Unit invoke = failLambda.invoke(String.valueOf(errCode));
    }
  }

  @Override
  public void onInterstitialDismissed(@Nullable Ad ad) {
    kotlin.jvm.functions.Function0<kotlin.Unit> closeLambda = owner.onCloseListener;
    if (closeLambda != null) {
      kotlin.Unit invoke = closeLambda.invoke();
    }
  }

  @Override
  public void onInterstitialDisplayed(@Nullable Ad ad) {
    // Display is what counts as the show here; shownTime is not set.
    kotlin.jvm.functions.Function0<kotlin.Unit> impLambda = owner.trackShow();
    if (impLambda != null) {
      kotlin.Unit invoke = impLambda.invoke();
    }

    FacebookInterstitial.reportSource(owner, true);
  }

  @Override
  public void onLoggingImpression(@Nullable Ad ad) { }
}
