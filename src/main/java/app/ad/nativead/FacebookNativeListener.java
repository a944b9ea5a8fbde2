/*
 * Forwards Facebook native ad events to the owning FacebookNativeAd: clicks and impressions are
 * tracked and passed to logNativeEvent, loads reach the loaded callback, and failures reach the
 * fail callback as text. No click or show timestamps are recorded here.
 */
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
    kotlin.jvm.functions.Function0<kotlin.Unit> clickLambda = owner.trackClick();
    if (clickLambda != null) {
      kotlin.Unit invoke = clickLambda.invoke();
    }
    FacebookNativeAd.logNativeEvent(owner, false);
  }

  @Override
  public void onAdLoaded(@Nullable Ad ad) {
    // A load with a null ad is reported as a failure with a fixed message instead of a load.
    if (ad != null) {
      kotlin.jvm.functions.Function1<? super AdController, kotlin.Unit> loadedLambda = owner.onLoadedListener;
      if (loadedLambda != null) {
        AdController it = null;
        kotlin.Unit invoke = loadedLambda.invoke(it);
      }
    } else {
      kotlin.jvm.functions.Function1<? super String, kotlin.Unit> failLambda = owner.onFailListener;
      if (failLambda != null) {
        String it2 = "onAdLoaded but ad is null";
        kotlin.Unit invoke = failLambda.invoke(it2);
      }
    }
  }

  @Override
  public void onError(@Nullable Ad ad, @Nullable AdError err) {
    kotlin.jvm.functions.Function1<? super String, kotlin.Unit> failLambda = owner.onFailListener;
    if (failLambda != null) {
      // Builds "code:message", e.g. code 5 with message "x" gives "5:x"; a null error gives
      // "null:null".
      String it = (err != null ? Integer.valueOf(err.getErrorCode()) : null) + ":"
          + (err != null ? err.getErrorMessage() : null);
      kotlin.Unit invoke = failLambda.invoke(it);
    }
  }

  @Override
  public void onLoggingImpression(@Nullable Ad ad) {
    // The logged impression counts as the show, followed by logNativeEvent with true.
    kotlin.jvm.functions.Function0<kotlin.Unit> impLambda = owner.trackShow();
    if (impLambda != null) {
      kotlin.Unit invoke = impLambda.invoke();
    }

    FacebookNativeAd.logNativeEvent(owner, true);
  }

  @Override
  public void onMediaDownloaded(@Nullable Ad ad) { }

}
