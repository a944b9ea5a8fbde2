package app.evvodor;

import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import s0.a.g1;
import s0.a.o1;
import s0.a.r0_2;
import s0.a.x2.r;
import s0.a.y;

import tools.soldelor.proxy.free.ad.AdActivity;
import tools.soldelor.proxy.free.ad.adenum.AdPosition;
import tools.soldelor.proxy.free.base.APP;
import tools.soldelor.proxy.free.home.ui.SplashActivity;

import app.ad.load.AdWaterfall;
import app.ad.nativead.AdController;
import app.ad.nativead.NativeAdBase2;
import app.ad.nativead.ShowableAd;
import app.proxy.state.ConnectingState;
import app.proxy.state.PassiveState;
import app.proxy.state.StateMachine;
import app.splash.actions.MainPresenter;
import app.analytics.AnalyticsManager;
import app.broadcast.ReceiverRegistry;
import sdk.launch.LaunchState;

/**
 * The static flags and adManager are shared by every instance. config, the jobs and the
 * per-attempt fields belong to one instance.
 */
public final class VpnManager {
    public static boolean adShowing;
    @NotNull
    public static final StateMachine adManager = new StateMachine(new PassiveState());
    public static boolean connecting;
    public static final Logger Companion = new Logger(null);
    public static boolean vpnConnected;
    public final MainPresenter config;
    public long connectStartTime;
    public int connectCode;
    public o1 connectJob;
    public o1 disconnectJob;
    public boolean vpnPrepared;
    public r0.n.a.a<r0.g> onFinish;

    public VpnManager(@NotNull MainPresenter mainPresenter) {
        this.config = mainPresenter;
        // connect() resets connectCode to this same -100 before each attempt. showConnectAd
        // reports -5 as "fail_dismatch" and any other unshown ad as "fail_other".
        this.connectCode = -100;
    }

    /**
     * z picks the closing branch. True handles connectJob and the connect events; false handles
     * disconnectJob, the stop action and the disconnect events.
     */
    public final void showConnectAd(boolean z) {
        // In the background no ad is shown and no event is logged. The presenter's
        // updateStateFromBinder runs instead.
        if (!APP.getInstance().isInForeground()) {
            this.config.updateStateFromBinder();
            return;
        }
        boolean z2 = false;
        // While SplashActivity is running, startGuard is switched from false to true at most once.
        // If the presenter then reports cancellation, the ad and both closing branches are
        // skipped.
        if (SplashActivity.isRunning) {
            Objects.requireNonNull(LaunchState.Companion);
            LaunchState.startGuard.compareAndSet(false, true);
            if (MainPresenter.isCancelled(this.config, null, 1)) {
                if (("showAd isShowSplash " + SplashActivity.isRunning) == null) {
                    r0.n.b.g.h("msg");
                    throw null;
                }
                return;
            }
        }
        ConnectAdListener connectAdListener = new ConnectAdListener(this);
        MainPresenter.isCancelled(this.config, null, 1);
        AdWaterfall waterfall = AdWaterfall.instance;
        AdPosition position = AdPosition.CONNECT_AD;
        // Takes one cached CONNECT_AD ad. Anything other than the two handled types, null
        // included, leaves z2 false.
        AdController pollCachedAd = waterfall.pollCachedAd(position, connectAdListener);
        // NativeAdBase2 is tested first, so it opens AdActivity even if it is also a ShowableAd.
        if (pollCachedAd instanceof NativeAdBase2) {
            NativeAdBase2 nativeAdBase2 = (NativeAdBase2) pollCachedAd;
            if (("skip2AdActivity " + APP.getInstance().isInForeground()) == null) {
                r0.n.b.g.h("msg");
                throw null;
            }
            AdActivity companion = AdActivity.Companion;
            AdActivity.launch(APP.getAppContext(), z, nativeAdBase2, position);
            z2 = true;
        } else if (pollCachedAd instanceof ShowableAd) {
            if (("show interstitial " + APP.getInstance().isInForeground()) == null) {
                r0.n.b.g.h("msg");
                throw null;
            }
            ((ShowableAd) pollCachedAd).showAd();
            z2 = true;
        }
        // The result is "success" whenever an ad was shown, regardless of connectCode.
        String str = z2 ? "success" : connectCode == -5 ? "fail_dismatch" : "fail_other";
        if (z) {
            o1 o1Var = this.connectJob;
            if (o1Var != null) {
                q0.c.a0.a.s(o1Var, null, 1, null);
            }
            // The connect action goes out only after onVpnPrepare has set vpnPrepared for this
            // attempt.
            if (vpnPrepared) {
                ReceiverRegistry.instance.sendAction("com.darkmagic.android.framework.message.event.ACTION_connect_vpn");
            }
            AnalyticsManager.Companion analytics = AnalyticsManager.Companion;
            analytics.getInstance().logEventWithString("connect_function", "result", str);
            // Cold start timing takes precedence over hot. Each stamp is zeroed after use, so a
            // start is reported once. Seconds are truncated then incremented: 2500 ms gives 3,
            // 3000 ms gives 4.
            if (SplashActivity.coldStartMillis > 0) {
                long currentTimeMillis = ((System.currentTimeMillis() - SplashActivity.coldStartMillis) / 1000) + 1;
                analytics.getInstance().logEventWithString("functime_coldtocon", "time", String.valueOf(currentTimeMillis));
                SplashActivity.coldStartMillis = 0;
            } else if (SplashActivity.hotStartMillis > 0) {
                long currentTimeMillis2 = ((System.currentTimeMillis() - SplashActivity.hotStartMillis) / 1000) + 1;
                analytics.getInstance().logEventWithString("functime_hottocon", "time", String.valueOf(currentTimeMillis2));
                SplashActivity.hotStartMillis = 0;
            }
        } else {
            // The stop action is sent whether or not an ad was shown. Only hot start time is
            // reported on this branch.
            o1 o1Var2 = this.disconnectJob;
            if (o1Var2 != null) {
                q0.c.a0.a.s(o1Var2, null, 1, null);
            }
            ReceiverRegistry.instance.sendAction("com.darkmagic.android.framework.message.event.ACTION_stop_vpn");
            AnalyticsManager.Companion analytics2 = AnalyticsManager.Companion;
            analytics2.getInstance().logEventWithString("disconnect_function", "result", str);
            if (SplashActivity.hotStartMillis > 0) {
                long currentTimeMillis3 = ((System.currentTimeMillis() - SplashActivity.hotStartMillis) / 1000) + 1;
                analytics2.getInstance().logEventWithString("functime_hottodis", "time", String.valueOf(currentTimeMillis3));
                SplashActivity.hotStartMillis = 0;
            }
        }
    }

    /**
     * Ignored while connectJob is active. Otherwise per-attempt fields reset, adManager goes back
     * to PassiveState, and any disconnectJob is passed to q0.c.a0.a.s before the new job is
     * created.
     */
    public final void connect() {
        o1 o1Var = this.connectJob;
        if (o1Var == null || !o1Var.isActive()) {
            this.connectCode = -100;
            this.vpnPrepared = false;
            adManager.state = new PassiveState();
            o1 o1Var2 = this.disconnectJob;
            if (o1Var2 != null) {
                q0.c.a0.a.s(o1Var2, null, 1, null);
            }
            g1 g1Var = g1.f;
            y yVar = r0_2.a;
            this.connectJob = q0.c.a0.a.i0(g1Var, r.b, null, new ConnectAdPollCoroutine(this, null), 2, null);
            // Logged once per started attempt; calls ignored because a job is active log nothing.
            AnalyticsManager.Companion.getInstance().logEventWithString("connect_function", "result", "total");
        }
    }

    /**
     * Other intent actions are ignored. vpnPrepared is set before the transition, so it stays true
     * even when ConnectingState is refused. The ad and the job handling run only when the
     * transition is accepted.
     */
    public static final void onVpnPrepare(VpnManager vpnManager, Context context, Intent intent) {
        if (r0.n.b.g.a(intent.getAction(), "com.darkmagic.android.framework.message.event.ACTION_vpn_prepare")) {
            StateMachine stateMachine = adManager;
            if ("VPN_CONNECT_PREPARE " + stateMachine.state.getClass().getName() + "  ConnectSuccessState" == null) {
                r0.n.b.g.h("msg");
                throw null;
            }
            vpnManager.vpnPrepared = true;
            if (stateMachine.state.transitionTo(stateMachine, new ConnectingState(vpnManager.config.view))) {
                vpnManager.showConnectAd(true);
                o1 o1Var = vpnManager.connectJob;
                if (o1Var != null) {
                    q0.c.a0.a.s(o1Var, null, 1, null);
                }
            }
        }
    }
}
