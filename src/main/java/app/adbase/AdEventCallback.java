package app.adbase;

import org.jetbrains.annotations.NotNull;

import r0.n.b.g;

import app.ad.nativead.AdController;

/**
 * onReady and onDismissed default to no-ops; subclasses override only what they need.
 */
public abstract class AdEventCallback {
  public void onReady() { }
  public void onDismissed() { }

  /**
   * Throws on a null ad; otherwise does nothing.
   */
  public void validateAd(@NotNull AdController ad) {
    if (ad == null) {
      g.h("ad");
      throw null;
    }
  }
}
