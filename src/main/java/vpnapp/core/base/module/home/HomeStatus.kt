package vpnapp.core.base.module.home

import app.vpn.client.core.home.HomeState

/** The home screen's "VPN settled" flag, under the name the speed-test screen sets it by. */
object HomeStatus {
    var connecting: Boolean
        get() = HomeState.vpnStable
        set(value) {
            HomeState.vpnStable = value
        }
}
