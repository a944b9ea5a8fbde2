/*
 * Base callback with no-op ready and dismissed hooks; validateAd only rejects a null ad by
 * throwing and accepts any other.
 */
package app.adbase;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import app.ad.nativead.AdController;

public abstract class AdEventCallback {
  public void onReady() { }
  public void onDismissed() { }

  public void validateAd(@NotNull AdController ad) {
    if (ad == null) {
      Intrinsics.checkNotNullParameter(null, "ad");
      throw null;
    }
  }
}
