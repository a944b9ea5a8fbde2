package app.ad.nativead;

import com.google.android.gms.ads.AdListener;

public final class AdMobListener extends AdListener {
  public final AdMobNativeAd owner;

  public AdMobListener(AdMobNativeAd adMobNativeAd) {
    owner = adMobNativeAd;
  }

  @Override
  public void onAdClicked() {
    r0.n.a.a<r0.g> clickLambda = owner.trackClick();
    if (clickLambda != null) {
      r0.g invoke = clickLambda.invoke();
    }
    // clickedTime is set after the click listener runs, so the listener still sees the previous
    // value.
    owner.clickedTime = System.currentTimeMillis();
    AdMobNativeAd.logNativeEvent(owner, false);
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
      r0.g invoke = failLambda.invoke(String.valueOf(err));
    }
  }

  @Override
  public void onAdImpression() {
    // For native ads the impression is counted in onAdImpression, not when an ad opens.
    r0.n.a.a<r0.g> impLambda = owner.trackShow();
    if (impLambda != null) {
      r0.g invoke = impLambda.invoke();
    }

    // shownTime is recorded after the show listener runs.
    owner.shownTime = System.currentTimeMillis();
    AdMobNativeAd.logNativeEvent(owner, true);
  }
}
