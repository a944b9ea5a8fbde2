package tools.app.proxy.free.home

import app.vpn.client.core.home.HomeState

/** The home screen's "VPN settled" flag, under the name the server list sets it by. */
object HomeFlags {
    var isVpnStable: Boolean
        get() = HomeState.vpnStable
        set(value) {
            HomeState.vpnStable = value
        }
}
