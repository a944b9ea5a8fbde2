/*
 * Callback for the connect ad, tied to one VpnManager. When the ad reports back through
 * validateAd, nothing changes if the presenter reports the connect as cancelled. Otherwise, for a
 * ShowableAd whose arrival moves the shared state machine into ActiveState, the manager's connect
 * job is cancelled. Dismiss and ready events do nothing.
 */
package app.evvodor;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.Job;

import app.adbase.AdEventCallback;
import app.ad.nativead.AdController;
import app.ad.nativead.ShowableAd;
import app.proxy.state.ActiveState;
import app.proxy.state.StateMachine;
import app.splash.actions.MainPresenter;

public final class ConnectAdListener extends AdEventCallback {
    public final VpnManager connectManager;

    public ConnectAdListener(VpnManager vpnManager) {
        this.connectManager = vpnManager;
    }

    @Override
    public void validateAd(@NotNull AdController adController) {
        if (adController != null) {
            VpnManager vpnManager = this.connectManager;
            if (MainPresenter.isCancelled(vpnManager.config, null, 1)) {
                VpnManager.Companion.log("点击广告关闭，但是是取消连接状态");
                return;
            }
            StateMachine stateMachine = VpnManager.adManager;
            VpnManager.Companion.log("loadConnectAd onAdClosed " + stateMachine.state.getClass().getName() + " AdsFinishState");
            // The && short-circuits, so other ad kinds never attempt the transition. A refused
            // transition leaves the connect job started by VpnManager.connect running.
            if ((adController instanceof ShowableAd) && stateMachine.state.transitionTo(stateMachine, new ActiveState())) {
                Job o1Var = vpnManager.connectJob;
                if (o1Var != null) {
                    o1Var.cancel(null);
                    return;
                }
                return;
            }
            return;
        }
        // A null controller throws NullPointerException naming "ad".
        kotlin.jvm.internal.Intrinsics.throwJavaNpe("ad");
        throw null;
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onReady() {
    }
}
