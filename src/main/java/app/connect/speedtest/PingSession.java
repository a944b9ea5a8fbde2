/*
 * Bundles one probe round: the server options, a list that collects DataDelay results, the result
 * callback and the proxy mode resolved at construction. The callback receives the session itself,
 * the chosen option with its document, an int and the delay list. running starts false and is also
 * exposed as getResultDelivered, so both names share one flag.
 */
package app.connect.speedtest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function4;

import tools.soldelor.proxy.free.bridge.DataDelay;
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo;

import app.config.ProfileConfig;
import app.config.ProfileConfigHolder;
import app.vpn.core.CollageDocument;
import app.vpn.model.ProxyInfo;

public final class PingSession {
    @NotNull
    public final ArrayList<DataDelay> delays;
    @NotNull
    public final List<ConnectInfo.OptionInfo> options;
    public ProxyInfo proxyInfo;
    @NotNull
    public String proxyMode;
    public AtomicBoolean running;

    @NotNull
    public final Function4<PingSession, Pair<ConnectInfo.OptionInfo, CollageDocument>, Integer, List<DataDelay>, kotlin.Unit> onResult;

    public PingSession(@NotNull List<ConnectInfo.OptionInfo> list, @NotNull ArrayList<DataDelay> arrayList,
                       @NotNull Function4<? super PingSession, ? super Pair<ConnectInfo.OptionInfo, CollageDocument>, ? super Integer, ? super List<DataDelay>, kotlin.Unit> rVar) {
        this.options = list;
        this.delays = arrayList;
        // An unchecked cast narrows the wildcard callback type, so it can be stored and returned
        // under the exact type.
        this.onResult = (Function4<PingSession, Pair<ConnectInfo.OptionInfo, CollageDocument>, Integer, List<DataDelay>, kotlin.Unit>) (Function4) rVar;
        ProfileConfigHolder holder = ProfileConfig.Companion;
        // Read once here, so later changes to the profile's proxy mode do not reach an existing
        // session.
        this.proxyMode = holder.getInstance().getProxyMode();
        this.running = new AtomicBoolean(false);
        // in auto mode the proxy picked last time is used
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.proxyMode, "mode_auto")) {
            // A missing key gives "", so proxyMode becomes empty rather than staying "mode_auto";
            // the null branch below only throws.
            String string = holder.getInstance().prefs.getString("auto_proxy", "");
            if (string == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
                throw null;
            }
            this.proxyMode = string;
        }
    }

    /** The fields under the names the probe stage reads them by. */
    @NotNull
    public List<ConnectInfo.OptionInfo> getServers() {
        return options;
    }

    @NotNull
    public Function4<PingSession, Pair<ConnectInfo.OptionInfo, CollageDocument>, Integer, List<DataDelay>, kotlin.Unit> getCallback() {
        return onResult;
    }

    @NotNull
    public AtomicBoolean getResultDelivered() {
        return running;
    }
}
