/*
 * Drives a connect or disconnect attempt around a connect ad. connect resets the shared state
 * machine to PassiveState and starts a polling job. When the vpn_prepare action arrives,
 * onVpnPrepare moves the machine to ConnectingState and calls showConnectAd(true). showConnectAd
 * shows a cached connect ad if one is ready, sends the connect or stop action, and logs the result
 * with the time since the splash start. The state machine and the static flags are shared by every
 * instance.
 */
package app.evvodor;

import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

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
import app.splash.actions.ListenerContract;

public final class VpnManager {
    public static boolean adShowing;
    /**
     * One machine for all instances. connect resets it, while onVpnPrepare and ConnectAdListener
     * advance it only when transitionTo accepts the move.
     */
    @NotNull
    public static final StateMachine adManager = new StateMachine(new PassiveState());
    public static boolean connecting;
    public static final Logger Companion = new Logger(null);
    public static boolean vpnConnected;
    public final MainPresenter config;
    public long connectStartTime;
    public int connectCode;
    public Job connectJob;
    public Job disconnectJob;
    public boolean vpnPrepared;
    public Function0<Unit> onFinish;

    public VpnManager(@NotNull MainPresenter mainPresenter) {
        this.config = mainPresenter;
        // -100 means no result; showConnectAd reports "fail_dismatch" only for -5, and connect
        // resets the code to -100.
        this.connectCode = -100;
    }

    public final void showConnectAd(boolean z) {
        // In the background, no ad is shown, nothing is broadcast and nothing is logged; only the
        // presenter's state is refreshed.
        if (!APP.getInstance().isInForeground()) {
            this.config.updateStateFromBinder();
            return;
        }
        boolean z2 = false;
        // While the splash runs, compareAndSet turns startGuard on only if it was off, and a
        // cancelled attempt stops here.
        if (SplashActivity.isRunning) {
            Objects.requireNonNull(app.vpn.core.VpnManager.INSTANCE);
            app.vpn.core.VpnManager.startGuard.compareAndSet(false, true);
            if (MainPresenter.isCancelled(this.config, null, 1)) {
                if (("showAd isShowSplash " + SplashActivity.isRunning) == null) {
                    Intrinsics.throwJavaNpe("msg");
                    throw null;
                }
                return;
            }
        }
        ConnectAdListener connectAdListener = new ConnectAdListener(this);
        MainPresenter.isCancelled(this.config, null, 1);
        AdWaterfall waterfall = AdWaterfall.INSTANCE;
        AdPosition position = AdPosition.CONNECT_AD;
        // Asks the waterfall for a cached CONNECT_AD ad, handing it the listener for later
        // callbacks. A null result or any other type shows nothing, and z2 stays false.
        AdController pollCachedAd = waterfall.pollCachedAd(position, connectAdListener);
        if (pollCachedAd instanceof NativeAdBase2) {
            NativeAdBase2 nativeAdBase2 = (NativeAdBase2) pollCachedAd;
            if (("skip2AdActivity " + APP.getInstance().isInForeground()) == null) {
                Intrinsics.throwJavaNpe("msg");
                throw null;
            }
            AdActivity.Companion.launch(APP.getAppContext(), z, nativeAdBase2, position);
            z2 = true;
        } else if (pollCachedAd instanceof ShowableAd) {
            if (("show interstitial " + APP.getInstance().isInForeground()) == null) {
                Intrinsics.throwJavaNpe("msg");
                throw null;
            }
            ((ShowableAd) pollCachedAd).showAd();
            z2 = true;
        }
        // For example, with no ad shown and connectCode -100, the label is "fail_other".
        String str = z2 ? "success" : connectCode == -5 ? "fail_dismatch" : "fail_other";
        // Connect path: the connect job is cancelled, and connect_vpn is sent only once
        // onVpnPrepare has set vpnPrepared.
        if (z) {
            Job o1Var = this.connectJob;
            if (o1Var != null) {
                o1Var.cancel(null);
            }
            if (vpnPrepared) {
                ReceiverRegistry.instance.sendAction("com.darkmagic.android.framework.message.event.ACTION_connect_vpn");
            }
            AnalyticsManager.Companion analytics = AnalyticsManager.Companion;
            analytics.getInstance().logEventWithString("connect_function", "result", str);
            if (SplashActivity.coldStartMillis > 0) {
                // Whole seconds plus one: 2500 ms logs 3 and 100 ms logs 1. A cold start wins over
                // a hot one, and each timestamp is zeroed so it is reported once.
                long currentTimeMillis = ((System.currentTimeMillis() - SplashActivity.coldStartMillis) / 1000) + 1;
                analytics.getInstance().logEventWithString("functime_coldtocon", "time", String.valueOf(currentTimeMillis));
                SplashActivity.coldStartMillis = 0;
            } else if (SplashActivity.hotStartMillis > 0) {
                long currentTimeMillis2 = ((System.currentTimeMillis() - SplashActivity.hotStartMillis) / 1000) + 1;
                analytics.getInstance().logEventWithString("functime_hottocon", "time", String.valueOf(currentTimeMillis2));
                SplashActivity.hotStartMillis = 0;
            }
        } else {
            // Disconnect path: stop_vpn is always sent, and only the hot-start time is logged,
            // rounded the same way.
            Job o1Var2 = this.disconnectJob;
            if (o1Var2 != null) {
                o1Var2.cancel(null);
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

    public final void connect() {
        Job o1Var = this.connectJob;
        // While a connect job is active, the call does nothing, so repeated calls never run two
        // polls at once.
        if (o1Var == null || !o1Var.isActive()) {
            // Clears the last attempt's code and prepared flag so they cannot leak into this
            // attempt's showConnectAd.
            this.connectCode = -100;
            this.vpnPrepared = false;
            adManager.state = new PassiveState();
            Job o1Var2 = this.disconnectJob;
            if (o1Var2 != null) {
                o1Var2.cancel(null);
            }
            this.connectJob = ConnectAdPollCoroutineKt.launchPollConnectAd(this);
            AnalyticsManager.Companion.getInstance().logEventWithString("connect_function", "result", "total");
        }
    }

    public static final void onVpnPrepare(VpnManager vpnManager, Context context, Intent intent) {
        // Other actions are ignored. vpnPrepared is set before the transition so showConnectAd
        // sends connect_vpn; if the machine refuses ConnectingState, no ad or broadcast follows.
        if (Intrinsics.areEqual(intent.getAction(), "com.darkmagic.android.framework.message.event.ACTION_vpn_prepare")) {
            StateMachine stateMachine = adManager;
            if ("VPN_CONNECT_PREPARE " + stateMachine.state.getClass().getName() + "  ConnectSuccessState" == null) {
                Intrinsics.throwJavaNpe("msg");
                throw null;
            }
            vpnManager.vpnPrepared = true;
            if (stateMachine.state.transitionTo(stateMachine, new ConnectingState(vpnManager.config.getView()))) {
                vpnManager.showConnectAd(true);
                Job o1Var = vpnManager.connectJob;
                if (o1Var != null) {
                    o1Var.cancel(null);
                }
            }
        }
    }

    /** The connect state machine under the name the presenter uses. */
    public static final StateMachine stateMachine = adManager;
    /** Set when the home screen comes back from a page after which MAIN_BACK_AD is shown. */
    public static boolean waitAd;
    public static boolean backAd;
    public static boolean connectRequested;
    /** Time of the last HOME_NATIVE load (the 5-minute reload guard). */
    public long lastAdLoadTime;
    public int progress;

    public final MainPresenter getPresenter() {
        return config;
    }

    public final MainPresenter getMainPresenter() {
        return config;
    }

    /**
     * The flag is static, so a set through any instance is seen by all.
     */
    public final boolean getConnectSucceeded() {
        return vpnConnected;
    }

    public final void setConnectSucceeded(boolean succeeded) {
        vpnConnected = succeeded;
    }

    public final Function0<Unit> getPendingFailure() {
        return onFinish;
    }

    public final void setPendingFailure(Function0<Unit> failure) {
        onFinish = failure;
    }

    /** Starts a connect attempt: the connect-ad wait, then the VPN start. */
    public final void prepareConnect() {
        // connectRequested stays true afterwards, even when connect returns early because a job is
        // active.
        connectRequested = true;
        connect();
    }

    /** showConnectAd under the name the presenter uses once the machine has moved on. */
    public final void finishConnecting(boolean z) {
        showConnectAd(z);
    }

    public final void onVpnPrepare(Context context, Intent intent) {
        onVpnPrepare(this, context, intent);
    }

    public final void onReceive(Context context, Intent intent) {
        onVpnPrepare(this, context, intent);
    }
}
