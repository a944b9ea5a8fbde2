/*
 * Preference store over the "main_config" file, built once through a synchronized lazy so that
 * concurrent first callers share one instance. Every static getter here returns that instance. The
 * device id, language, days of use and last-avb-date getters delegate to the feedback package's
 * MainConfig singleton.
 */
package app.config;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.version.AppPrefs;

public final class MainConfig extends AppPrefs {
    public static final CommonConfigHolder Companion = new CommonConfigHolder(null);
    @NotNull
    public static final Lazy<MainConfig> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, CommonConfigFactory.INSTANCE);

    public MainConfig() {
        super("main_config");
    }

    // The names the callers use for the shared instance.
    @NotNull
    public static final CommonConfigHolder CONFIG = Companion;
    @NotNull
    public static final MainConfig instance = instanceLazy.getValue();

    @NotNull
    public static MainConfig getInstance() {
        return instanceLazy.getValue();
    }

    @NotNull
    public static MainConfig instance() {
        return getInstance();
    }

    @NotNull
    public static MainConfig store() {
        return getInstance();
    }

    // Members held by the other class over the same "main_config" file.
    @NotNull
    public String getDeviceId() {
        return app.feedback.config.MainConfig.Companion.getInstance().getDeviceId();
    }

    @Nullable
    public String getCurrentLanguage() {
        return app.feedback.config.MainConfig.Companion.getInstance().getCurrentLanguage();
    }

    public int getDaysSinceFirstUse() {
        return app.feedback.config.MainConfig.Companion.getInstance().getDaysSinceFirstUse();
    }

    @NotNull
    public String getLastAvbDate() {
        return app.feedback.config.MainConfig.Companion.getInstance().getLastAvbDate();
    }
}
