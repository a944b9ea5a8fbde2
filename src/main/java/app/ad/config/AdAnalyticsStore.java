/*
 * Keeps per-action counters in the "ad_analytics" preferences through AppPrefs, shared app-wide as
 * one lazily built instance. getInstance and Companion.getInstance both resolve to the same
 * synchronized lazy, so every caller counts and increments against one store.
 */
package app.ad.config;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

import app.version.AppPrefs;

public final class AdAnalyticsStore extends AppPrefs {

  public static final Companion Companion = new Companion(null);

  /**
   * Built on first access only; SYNCHRONIZED makes concurrent first calls share the one instance
   * produced by the AdConfigFactory initializer.
   */
  @NotNull public static final kotlin.Lazy<AdAnalyticsStore> storeLazy = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AdConfigFactory.Companion.getInstance());

  /** The one shared store. */
  @NotNull public static AdAnalyticsStore getInstance() {
    return storeLazy.getValue();
  }

  /** The "ad_analytics" preferences themselves (cleared on a new day). */
  @NotNull public final android.content.SharedPreferences getSharedPrefs() {
    return prefs;
  }

  public static final class Companion {
    private Companion(Object marker) { }

    @NotNull public AdAnalyticsStore getInstance() {
      return AdAnalyticsStore.getInstance();
    }
  }

  public AdAnalyticsStore() {
    super("ad_analytics");
  }

  public final int countAction(@NotNull String action) {
    return AppPrefs.getIntWithDefault(this, action, 0, 2, null);
  }

  /**
   * Reads the current count, writes it plus one and returns the new value: a stored 3 becomes 4. A
   * null action throws before any read.
   */
  public final int incrementAction(@NotNull String action) {
    if (action == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "action");
      throw null;
    }
    final int increment = AppPrefs.getIntWithDefault(this, action, 0, 2, null) + 1;
    putInt(action, increment);
    return increment;
  }

}
