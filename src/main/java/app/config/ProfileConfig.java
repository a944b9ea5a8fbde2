package app.config;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.version.AppPrefs;

public final class ProfileConfig extends AppPrefs {
    public static final ProfileConfigHolder Companion = new ProfileConfigHolder(null);
    @NotNull
    public static final r0.c instance = q0.c.a0.a.j0(LazyThreadSafetyMode.SYNCHRONIZED, ProfileConfigFactory.INSTANCE);

    public ProfileConfig() {
        super("profile_config");
    }

    @NotNull
    public final String getAdminQueryIp() {
        // A missing key reads as an empty string. A null result ends in a thrown error, never a
        // null return.
        String string = prefs.getString("admin_query_ip", "");
        if (string != null) {
            return string;
        }
        r0.n.b.g.g();
        throw null;
    }

    @NotNull
    public final String getModecDomain() {
        String string = prefs.getString("modec_domain", "");
        if (string != null) {
            return string;
        }
        r0.n.b.g.g();
        throw null;
    }

    /**
     * A null mode is rejected with a thrown error naming "mode", and nothing is stored.
     */
    public final void setProxyMode(@NotNull String str) {
        if (str != null) {
            putString("proxy_mode", str);
        } else {
            r0.n.b.g.h("mode");
            throw null;
        }
    }

    /**
     * An unset proxy_mode reads as "mode_auto". getUsedProxyMode applies the same fallback to
     * used_proxy_mode.
     */
    @NotNull
    public final String getProxyMode() {
        String stringWithDefault$default = AppPrefs.getStringWithDefault$default(this, "proxy_mode", null, 2, null);
        return stringWithDefault$default != null ? stringWithDefault$default : "mode_auto";
    }

    @NotNull
    public final String getUsedProxyMode() {
        String stringWithDefault$default = AppPrefs.getStringWithDefault$default(this, "used_proxy_mode", null, 2, null);
        return stringWithDefault$default != null ? stringWithDefault$default : "mode_auto";
    }

    /**
     * Returns null when the key is unset; no fallback value is applied.
     */
    @Nullable
    public final String getUserCountryCode() {
        return AppPrefs.getStringWithDefault$default(this, "user_country_code", null, 2, null);
    }

    /**
     * Like the country code, an unset token comes back as null.
     */
    @Nullable
    public final String getToken() {
        return AppPrefs.getStringWithDefault$default(this, "token", null, 2, null);
    }
}
