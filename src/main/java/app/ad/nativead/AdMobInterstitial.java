/*
 * Wraps an AdMob interstitial behind ShowableAd: isReady checks that an ad is set and loaded, and
 * showAd records the position as a user property before showing it. A listener created per
 * instance forwards SDK events back into this object, and reportSource logs show and click events
 * with a source derived from the position's ordinal and the connection state.
 */
package app.ad.nativead;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.jetbrains.annotations.NotNull;

import tools.soldelor.proxy.free.ad.adenum.AdPosition;
import tools.soldelor.proxy.free.base.APP;

import app.analytics.AnalyticsManager;
import app.splash.ConnectionState;

public final class AdMobInterstitial extends ShowableAd {
  @NotNull public final AdPosition position2;           // for report event
  @NotNull public final AdListener listener;
  public InterstitialAd interstitial;

  /** The loaded ad, under the name the ad loader sets it by. */
  public InterstitialAd getAd() {
    return interstitial;
  }

  public void setAd(InterstitialAd ad) {
    interstitial = ad;
  }

  public AdMobInterstitial(@NotNull AdPosition position, int slot) {
    super(position, slot);
    position2 = position;
    listener = (AdListener)(new AdMobInterstitialListener(this));
  }

  /**
   * Ordinal 0 logs cold or hot launch, 1 connect or disconnect, 2 "main_back", any other "other".
   * For ordinal 1 the flag is inverted on show: a show while connected logs "disconnect", a click
   * while connected logs "connect".
   */
  public static final void reportSource(AdMobInterstitial instance, boolean isShow) {
    AnalyticsManager analytics = AnalyticsManager.Companion.getInstance();
    String event = isShow ? "interstitial_show" : "interstitial_done";
    int ordinal = instance.position2.ordinal();
    String source;
    if (ordinal != 0) {
      boolean connect = true;
      if (ordinal != 1) {
        source = ordinal != 2 ? "other" : "main_back";
      } else {
        if (isShow) {
          if (ConnectionState.connected) {
            connect = false;
          }
        } else {
          connect = ConnectionState.connected;
        }
        source = connect ? "connect" : "disconnect";
      }
    } else {
      source = APP.getInstance().coldLaunch ? "coldLaunch" : "hotLaunch";
    }
    analytics.logEventWithString(event, "source", source);
  }

  @Override
  public boolean isReady() {
    InterstitialAd it = interstitial;
    return (it != null) && it.isLoaded();
  }

  @Override
  public void showAd() {
    // Set even when no ad is loaded and nothing is shown.
    AnalyticsManager.Companion.getInstance().setUserProperty(position2.getProperty());
    if ((interstitial != null) && interstitial.isLoaded()) {
      if (interstitial != null) {
        interstitial.show();
      }
    }
  }
}
