package app.connect.speedtest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import r0.n.a.r;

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
    /**
     * Starts false for a new session.
     */
    public AtomicBoolean running;

    @NotNull
    public final r<PingSession, Pair<ConnectInfo.OptionInfo, CollageDocument>, Integer, List<DataDelay>, r0.g> onResult;

    public PingSession(@NotNull List<ConnectInfo.OptionInfo> list, @NotNull ArrayList<DataDelay> arrayList,
                       @NotNull r<? super PingSession, ? super Pair<ConnectInfo.OptionInfo, CollageDocument>, ? super Integer, ? super List<DataDelay>, r0.g> rVar) {
        this.options = list;
        this.delays = arrayList;
        // The wildcard type is cast away so the callback can be kept in one fixed type.
        this.onResult = (r<PingSession, Pair<ConnectInfo.OptionInfo, CollageDocument>, Integer, List<DataDelay>, r0.g>) (r) rVar;
        ProfileConfigHolder holder = ProfileConfig.Companion;
        // The mode is captured once, at construction; later profile changes do not reach this
        // session.
        this.proxyMode = holder.getInstance().getProxyMode();
        this.running = new AtomicBoolean(false);
        // in auto mode the proxy picked last time is used
        if (r0.n.b.g.a(this.proxyMode, "mode_auto")) {
            // In auto mode the mode is replaced by the stored "auto_proxy" value, falling back to
            // the empty default.
            String string = holder.getInstance().prefs.getString("auto_proxy", "");
            // A null read from preferences is rejected rather than stored in proxyMode.
            if (string == null) {
                r0.n.b.g.g();
                throw null;
            }
            this.proxyMode = string;
        }
    }
}
