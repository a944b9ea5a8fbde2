package app.ad.nativead;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

import org.jetbrains.annotations.Nullable;

public final class FacebookNativeListener implements NativeAdListener {
  public final FacebookNativeAd owner;

  public FacebookNativeListener(FacebookNativeAd facebookNativeAd) {
    owner = facebookNativeAd;
  }

  @Override
  public void onAdClicked(@Nullable Ad ad) {
    r0.n.a.a<r0.g> clickLambda = owner.trackClick();
    if (clickLambda != null) {
      r0.g invoke = clickLambda.invoke();
    }
    FacebookNativeAd.logNativeEvent(owner, false);
  }

  @Override
  public void onAdLoaded(@Nullable Ad ad) {
    // A null ad in onAdLoaded is reported to the fail listener with a fixed message instead of as
    // loaded.
    if (ad != null) {
      r0.n.a.l<? super AdController, r0.g> loadedLambda = owner.onLoadedListener;
      if (loadedLambda != null) {
        AdController it = null;
        // The listener receives null, not the ad.
        r0.g invoke = loadedLambda.invoke(it);
      }
    } else {
      r0.n.a.l<? super String, r0.g> failLambda = owner.onFailListener;
      if (failLambda != null) {
        String it2 = "onAdLoaded but ad is null";
        r0.g invoke = failLambda.invoke(it2);
      }
    }
  }

  @Override
  public void onError(@Nullable Ad ad, @Nullable AdError err) {
    r0.n.a.l<? super String, r0.g> failLambda = owner.onFailListener;
    if (failLambda != null) {
      // Formats as code:message, e.g. code 1001 with message "m" gives "1001:m"; a null error
      // gives "null:null".
      String it = (err != null ? Integer.valueOf(err.getErrorCode()) : null) + ":"
          + (err != null ? err.getErrorMessage() : null);
      r0.g invoke = failLambda.invoke(it);
    }
  }

  @Override
  public void onLoggingImpression(@Nullable Ad ad) {
    // For native ads the impression is counted in onLoggingImpression; no shownTime is recorded.
    r0.n.a.a<r0.g> impLambda = owner.trackShow();
    if (impLambda != null) {
      r0.g invoke = impLambda.invoke();
    }

    FacebookNativeAd.logNativeEvent(owner, true);
  }

  @Override
  public void onMediaDownloaded(@Nullable Ad ad) { }

}
