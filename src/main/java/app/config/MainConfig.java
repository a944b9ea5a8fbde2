package app.config;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;

import app.version.AppPrefs;

public final class MainConfig extends AppPrefs {
    public static final CommonConfigHolder Companion = new CommonConfigHolder(null);
    /**
     * Shared holder built from CommonConfigFactory with LazyThreadSafetyMode.SYNCHRONIZED.
     */
    @NotNull
    public static final r0.c instance = q0.c.a0.a.j0(LazyThreadSafetyMode.SYNCHRONIZED, CommonConfigFactory.INSTANCE);

    public MainConfig() {
        super("main_config");
    }
}
