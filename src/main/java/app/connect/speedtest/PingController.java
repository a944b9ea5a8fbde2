/*
 * Starts a latency test over server options and reports whether the proxy is on. pingOptions
 * records the proxy mode, builds PingEntity objects, stores how many there are, and passes them to
 * PingDispatcher. The dispatcher also gets a ServerSelector built from this instance and from two
 * wrappers of the caller's callback pVar.
 */
package app.connect.speedtest;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function2;

import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo;

import unnamed.SplashStepAction;

import app.config.MainConfig;
import app.config.ProfileConfig;
import app.ping.PingDispatcher;
import app.upload.CacheConfig;
import app.vpn.core.CollageDocument;
import app.vpn.core.VpnManager;

public final class PingController extends PingSorterBase {
    public static final PingController INSTANCE = new PingController();

    public final boolean isProxyEnabled() {
        Objects.requireNonNull(VpnManager.INSTANCE);
        return VpnManager.proxyEnabled.get();
    }

    public static void pingOptions(@NotNull List<ConnectInfo.OptionInfo> list, @NotNull Function2<? super Pair<ConnectInfo.OptionInfo, CollageDocument>, ? super Integer, kotlin.Unit> pVar) {
        ProfileConfig config = ProfileConfig.Companion.getInstance();
        String proxyMode = config.getProxyMode();
        SharedPreferences prefs = config.prefs;
        SharedPreferences.Editor edit = prefs.edit();
        // Saved so the mode in force for this test can be read later; apply() writes
        // asynchronously and returns at once.
        edit.putString("used_proxy_mode", proxyMode);
        edit.apply();
        SplashStepAction splashStepAction = new SplashStepAction(3, pVar);
        ProbeLauncher connectionBatch = new ProbeLauncher((Function2) pVar);
        ArrayList arrayList = new ArrayList();
        for (ConnectInfo.OptionInfo optionInfo : list) {
            // Empty IPs are skipped, so three options with one blank IP give two entities and a
            // "dehorn" count of 2. Mask 12 sets bits 4 and 8, so each entity starts not accessible
            // with delay 99999.
            if (!(optionInfo.getIp().length() == 0)) {
                arrayList.add(new PingEntity(optionInfo, optionInfo.getIp(), false, 0, 12));
            }
        }
        CacheConfig.Companion.getInstance().put("dehorn", arrayList.size());
        // Mask 8 defaults only the progress callback to null; the second int comes from the
        // "icp_to" setting, default 1.
        PingDispatcher.runPing(PingDispatcher.INSTANCE, arrayList, 1, MainConfig.Companion.getInstance().getInt("icp_to", 1), null, new ServerSelector(INSTANCE, splashStepAction, connectionBatch), 8);
    }
}
