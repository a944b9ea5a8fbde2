/*
 * Preference store over "profile_config": the proxy mode, the user country code, a token, an admin
 * query address and a custom domain. Like MainConfig, it is a lazily built synchronized singleton;
 * the static getters, the instance field and PreferenceHolder all return that one object. String
 * getters fall back to "" for the domain and address, and to "mode_auto" for both modes. The
 * country code and token pass through unchanged and may be null.
 */
package app.config;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.version.AppPrefs;

public final class ProfileConfig extends AppPrefs {
    public static final ProfileConfigHolder Companion = new ProfileConfigHolder(null);
    @NotNull
    public static final Lazy<ProfileConfig> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, ProfileConfigFactory.INSTANCE);

    public ProfileConfig() {
        super("profile_config");
    }

    @NotNull
    public final String getAdminQueryIp() {
        // A null read is turned into a NullPointerException via Intrinsics, so the @NotNull return
        // is kept.
        String string = prefs.getString("admin_query_ip", "");
        if (string != null) {
            return string;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @NotNull
    public final String getModecDomain() {
        String string = prefs.getString("modec_domain", "");
        if (string != null) {
            return string;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * A null mode throws before anything is written.
     */
    public final void setProxyMode(@NotNull String str) {
        if (str != null) {
            putString("proxy_mode", str);
        } else {
            Intrinsics.checkNotNullParameter(null, "mode");
            throw null;
        }
    }

    @NotNull
    public final String getProxyMode() {
        // In the $default call, mask 2 makes the helper use its own default for the second
        // argument, so the null passed there is ignored. Any null that comes back still becomes
        // "mode_auto".
        String stringWithDefault$default = AppPrefs.getStringWithDefault$default(this, "proxy_mode", null, 2, null);
        return stringWithDefault$default != null ? stringWithDefault$default : "mode_auto";
    }

    @NotNull
    public final String getUsedProxyMode() {
        // The key differs from proxy_mode, so the two modes are stored apart. With neither set,
        // both report "mode_auto".
        String stringWithDefault$default = AppPrefs.getStringWithDefault$default(this, "used_proxy_mode", null, 2, null);
        return stringWithDefault$default != null ? stringWithDefault$default : "mode_auto";
    }

    @Nullable
    public final String getUserCountryCode() {
        // No fallback is applied, so callers must handle null.
        return AppPrefs.getStringWithDefault$default(this, "user_country_code", null, 2, null);
    }

    @Nullable
    public final String getToken() {
        return AppPrefs.getStringWithDefault$default(this, "token", null, 2, null);
    }

    // The names the callers use for the shared instance.
    @NotNull
    public static final ProfileConfigHolder companion = Companion;
    @NotNull
    public static final ProfileConfig instance = instanceLazy.getValue();

    @NotNull
    public static ProfileConfig getInstance() {
        return instanceLazy.getValue();
    }

    @NotNull
    public static ProfileConfig getPreferenceHolder() {
        return getInstance();
    }

    @NotNull
    public static ProfileConfig prefs() {
        return getInstance();
    }

    /**
     * Lets Java code write ProfileConfig.PreferenceHolder.getInstance() and still get the shared
     * instance.
     */
    public static final class PreferenceHolder {
        @NotNull
        public static ProfileConfig getInstance() {
            return ProfileConfig.getInstance();
        }
    }

    /**
     * The user's own mode C domain (its URL as typed on the protocol screen).
     */
    @NotNull
    public final String getServerUrl() {
        return getModecDomain();
    }

    @NotNull
    public final String getDomain() {
        return getModecDomain();
    }

    @NotNull
    public final String getProtocol() {
        return getProxyMode();
    }

    /**
     * The reports' "strung": the address the API saw for this device.
     */
    @NotNull
    public final String getProfileId() {
        return getAdminQueryIp();
    }

    /**
     * The language kept in main_config, so that both files agree on it.
     */
    @Nullable
    public final String getCurrentLanguage() {
        return MainConfig.getInstance().getCurrentLanguage();
    }

    @NotNull
    public static ProfileConfig get() {
        return getInstance();
    }
}
