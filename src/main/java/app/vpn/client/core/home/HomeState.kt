package app.vpn.client.core.home

/**
 * Whether the VPN was neither connecting nor stopping when a side screen was left, so the home
 * screen can tell a settled state from one still changing.
 */
object HomeState {
    @JvmField
    var vpnStable = true
}
