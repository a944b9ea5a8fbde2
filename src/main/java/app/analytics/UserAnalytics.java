/*
 * Sends user properties to Firebase Analytics: the constructor gets the shared FirebaseAnalytics,
 * reports at once, then stores it in the static analytics field. reportUserProperties combines the
 * home and IP countries, the user type, the days since the first visit and the four linked and ad
 * fields. Those four fields are still "none" on the constructor's report, so new values are only
 * sent by another reportUserProperties call.
 */
package app.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import tools.soldelor.proxy.free.base.APP;

import app.account.AccountManager;
import app.config.ProfileConfig;
import app.config.ProfileConfigHolder;
import app.feedback.config.MainConfig;
import app.upload.ApiRepository;
import app.version.AppPrefs;

public final class UserAnalytics {
    public final boolean strictMode;
    public static FirebaseAnalytics analytics;

    @NotNull public String linkedNation = "none";
    @NotNull public String linkedIp = "none";
    @NotNull public String adNation = "none";
    @NotNull public String adIp = "none";

    public UserAnalytics() {
        this(false, 1);
    }

    // bit 0 of mask set: strictMode falls back to false
    public UserAnalytics(boolean strictMode, int mask) {
        // The no-argument constructor passes (false, 1), so it always yields a non-strict
        // instance.
        this.strictMode = (mask & 1) != 0 ? false : strictMode;

        final FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(APP.getAppContext());
        reportUserProperties(analytics);
        UserAnalytics.analytics = analytics;
    }

    /**
     * Caps str at length characters. Non-strict mode keeps the first length characters, e.g.
     * "abcdef" with 4 gives "abcd"; strict mode throws instead. Shorter strings come back
     * unchanged.
     */
    public String truncate(String str, int length) {
        if (str.length() > length) {
            if (strictMode) {
                throw new IllegalArgumentException(str + " too long");
            } else {
                str = str.substring(0, length);
            }
        }
        return str;
    }

    public final void reportUserProperties(FirebaseAnalytics analytics) {
        if (analytics == null) {
            return;
        }
        // 1. getting born nation.
        final ProfileConfigHolder configProvider = ProfileConfig.companion;
        String country = configProvider.getInstance().getUserCountryCode();
        if (country == null) {
            Locale locale = Locale.getDefault();
            country = locale.getCountry();
        }
        // 2. getting ip nation.
        String code = ApiRepository.userIpCode;
        // An empty IP code falls back to the stored user_ip_code pref, and then to the home
        // country found above.
        if (code.length() == 0) {
            code = AppPrefs.getStringWithDefault(configProvider.getInstance(), "user_ip_code", null, 2, null);
            if (code == null) {
                code = country;
            }
        }

        analytics.setUserProperty("born_nation", country);
        analytics.setUserProperty("ip_nation", code);
        analytics.setUserProperty("user_type", AccountManager.getInstance().getUserType());
        AppPrefs spread = MainConfig.companion.getPrefs();
        long fuvTime = spread.getLong("fuv_time", 0L);
        if (fuvTime == 0) {
            fuvTime = System.currentTimeMillis();
            spread.putLong2("fuv_time", fuvTime);
        }
        // Whole days since fuv_time plus one, then minus one when sent: 36 hours after the first
        // visit gives 1 + 1 = 2, and retent reports "1"; on the first day it reports "0".
        int retent = (int) ((System.currentTimeMillis() - fuvTime) / 86400000 + 1L);
        analytics.setUserProperty("retent", String.valueOf(retent - 1));
        analytics.setUserProperty("linked_nation", linkedNation);
        analytics.setUserProperty("linked_ip", linkedIp);
        analytics.setUserProperty("ad_r_nation", adNation);
        analytics.setUserProperty("ad_r_ip", adIp);
    }
}
