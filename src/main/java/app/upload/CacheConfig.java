package app.upload;

import java.io.File;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import s0.a.g1;

import app.config.MainConfig;

import tools.soldelor.proxy.free.base.APP;

/**
 * Holds cache file locations, the device id and a lazily built flag table. All static fields
 * except domainFlags are set once, in the static block, when the class is first loaded.
 */
public final class CacheConfig {

    public static HashMap<String, Integer> domainFlags;

    public static final CacheConfig instance;

    public static final File ssuseFile;
    public static final File ssconnectFile;
    public static final String deviceId;

    /**
     * Builds the table on first call and returns the same map afterwards. The throw is reached
     * only if initDomainFlags leaves the field null.
     */
    @NotNull
    public final HashMap<String, Integer> getDomainFlags() {
        if (domainFlags == null) {
            initDomainFlags();
        }
        HashMap<String, Integer> hashMap = domainFlags;
        if (hashMap != null) {
            return hashMap;
        }
        throw new NullPointerException();
    }

    /**
     * Replaces any existing table with a new one holding only these fixed entries, so calling it
     * again discards changes made through getDomainFlags.
     */
    public final void initDomainFlags() {
        domainFlags = new HashMap<>();
        HashMap<String, Integer> hashMap = domainFlags;
        if (hashMap != null) {
            hashMap.put("widget", 2);
        }
        HashMap<String, Integer> hashMap2 = domainFlags;
        if (hashMap2 != null) {
            hashMap2.put("dehorn", -1);
        }
        HashMap<String, Integer> hashMap3 = domainFlags;
        if (hashMap3 != null) {
            hashMap3.put("huffs", -1);
        }
        HashMap<String, Integer> hashMap4 = domainFlags;
        if (hashMap4 != null) {
            hashMap4.put("auth_in_cnt", -1);
        }
        HashMap<String, Integer> hashMap5 = domainFlags;
        if (hashMap5 != null) {
            hashMap5.put("auth_out_cnt", -1);
        }
        HashMap<String, Integer> hashMap6 = domainFlags;
        if (hashMap6 != null) {
            hashMap6.put("fore", -1);
        }
        HashMap<String, Integer> hashMap7 = domainFlags;
        if (hashMap7 != null) {
            hashMap7.put("shrewd", -1);
        }
        HashMap<String, Integer> hashMap8 = domainFlags;
        if (hashMap8 != null) {
            hashMap8.put("bleary", 0);
        }
        HashMap<String, Integer> hashMap9 = domainFlags;
        if (hashMap9 != null) {
            hashMap9.put("ouzels", 0);
        }
    }

    public final void sendUsageReport(@NotNull String usedMode, long usedTime, boolean flag) {
        q0.c.a0.a.i0(g1.f, null, null, new ConnectReportSender(usedMode, usedTime, flag, null), 3, null);
    }

    public final void sendStatusReport(boolean flag) {
        q0.c.a0.a.i0(g1.f, null, null, new UsageReport(flag, null), 3, null);
    }

    static {
        instance = new CacheConfig();
        ssuseFile = new File(APP.getAppContext().getCacheDir(), "ssuse");
        ssconnectFile = new File(APP.getAppContext().getCacheDir(), "ssconnect");
        MainConfig mainConfig = MainConfig.Companion.getInstance();
        deviceId = mainConfig.getDeviceId();
    }
}
