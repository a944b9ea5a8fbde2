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
    r0.n.a.a<r0.g> clickLambda = owner.trackClick();
    if (clickLambda != null) {
      r0.g invoke = clickLambda.invoke();
    }

    // Unlike the AdMob listeners, no clickedTime or shownTime is recorded here.
    FacebookInterstitial.reportSource(owner, false);
  }

  @Override
  public void onAdLoaded(@Nullable Ad ad) {
    r0.n.a.l<? super AdController, r0.g> loadedLambda = owner.onLoadedListener;
    if (loadedLambda != null) {
      AdController it2 = null;
      // The listener receives null, not the ad.
      r0.g invoke = loadedLambda.invoke(it2);
    }
  }

  @Override
  public void onError(@Nullable Ad ad, @Nullable AdError err) {
    r0.n.a.l<? super String, r0.g> failLambda = owner.onFailListener;
    if (failLambda != null) {
      // A missing error object is reported as code 101.
      int errCode = (err != null) ? err.getErrorCode() : 101;
      r0.g invoke = failLambda.invoke(String.valueOf(errCode));
    }
  }

  @Override
  public void onInterstitialDismissed(@Nullable Ad ad) {
    r0.n.a.a<r0.g> closeLambda = owner.onCloseListener;
    if (closeLambda != null) {
      r0.g invoke = closeLambda.invoke();
    }
  }

  @Override
  public void onInterstitialDisplayed(@Nullable Ad ad) {
    // The impression is counted when the interstitial is displayed.
    r0.n.a.a<r0.g> impLambda = owner.trackShow();
    if (impLambda != null) {
      r0.g invoke = impLambda.invoke();
    }

    FacebookInterstitial.reportSource(owner, true);
  }

  @Override
  public void onLoggingImpression(@Nullable Ad ad) { }
}
