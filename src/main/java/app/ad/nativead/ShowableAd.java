/*
 * Base for interstitial-style wrappers: adds a readiness check and a show call on top of
 * AdController's callbacks, tracking and expiry.
 */
package app.ad.nativead;

import org.jetbrains.annotations.NotNull;

import tools.soldelor.proxy.free.ad.adenum.AdPosition;

/**
 * 这个类的实现类对SDK中的InterstitialAd做了封装；<br>
 * 定义了一些方法有isReady(), showAd();<br>
 * 这个类的实现类有：<br>
 * <ul>
 * <li>AdMobInterstitial;</li>
 * <li>FacebookInterstitial;</li>
 * </ul>
 */
public abstract class ShowableAd extends AdController {
  public ShowableAd(@NotNull AdPosition position, int slot) {
    super(position, slot);
  }

  /**
   * Callers check this before showAd; both shown implementations show only a loaded ad anyway.
   */
  public abstract boolean isReady();
  public abstract void showAd();
}
