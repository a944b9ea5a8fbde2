/*
 * Keeps a shared counter map plus two cache-dir file handles, and starts report uploads in
 * GlobalScope coroutines. The single instance is built in the static initializer, which fills the
 * counters with their defaults. reset replaces the map with a new default one, put overwrites
 * single entries, and getConnectCounters hands the live map out. recordResult and upload launch
 * ConnectReportSender or UsageReport and return without waiting.
 */
package app.upload;

import java.io.File;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.GlobalScope;

import app.config.MainConfig;

import tools.soldelor.proxy.free.base.APP;

public final class CacheConfig {

    /**
     * Replaced wholesale by initDomainFlags, so references handed out earlier keep the old map
     * after a reset.
     */
    public static HashMap<String, Integer> domainFlags;

    public static final CacheConfig instance;

    public static final File ssuseFile;
    public static final File ssconnectFile;
    public static final String deviceId;

    @NotNull
    public final HashMap<String, Integer> getDomainFlags() {
        // Lazily rebuilds the defaults if the map was ever set to null.
        if (domainFlags == null) {
            initDomainFlags();
        }
        HashMap<String, Integer> hashMap = domainFlags;
        if (hashMap != null) {
            return hashMap;
        }
        throw new NullPointerException();
    }

    public final void initDomainFlags() {
        // Builds a new map rather than clearing the old one. The defaults are 2, -1 or 0 per key,
        // with nine keys in all.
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
        // Fire-and-forget: the coroutine runs ConnectReportSender.send, and any failure is not
        // reported back to the caller.
        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> { new ConnectReportSender(usedMode, usedTime, flag).send(); return kotlin.Unit.INSTANCE; });
    }

    public final void sendStatusReport(boolean flag) {
        // Delegates the coroutine body to UsageReport.send with the scope and continuation.
        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new UsageReport(flag).send(scope, cont));
    }

    static {
        // Static initializers run in text order, so instance is set here before the later
        // Companion field copies it.
        instance = new CacheConfig();
        instance.initDomainFlags();
        // Both files live in the app cache directory, so the system may delete them.
        ssuseFile = new File(APP.getAppContext().getCacheDir(), "ssuse");
        ssconnectFile = new File(APP.getAppContext().getCacheDir(), "ssconnect");
        MainConfig mainConfig = MainConfig.Companion.getInstance();
        deviceId = mainConfig.getDeviceId();
    }

    // Under the names the callers use.
    @NotNull
    public static final CacheConfig Companion = instance;

    @NotNull
    public static CacheConfig getInstance() {
        return instance;
    }

    @NotNull
    public static File getSsconnectFile() {
        return ssconnectFile;
    }

    /** The connect counters merged into the ss_connect report. */
    @NotNull
    public static HashMap<String, Integer> getConnectCounters() {
        return instance.getDomainFlags();
    }

    public final void put(@NotNull String key, int value) {
        // Overwrites any existing value for the key in the current map.
        getDomainFlags().put(key, value);
    }

    /** A new connection starts with fresh counters. */
    public static void reset() {
        // Any map obtained before this call is no longer updated by put.
        instance.initDomainFlags();
    }

    public static void recordResult(@NotNull String usedMode, long usedTime, boolean flag) {
        instance.sendUsageReport(usedMode, usedTime, flag);
    }

    public static void upload(boolean flag) {
        instance.sendStatusReport(flag);
    }
}
