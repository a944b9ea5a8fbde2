package vpnlib.connect.service.core.manager

import com.soldelor.proxy.connect.bg.BaseService

/** The VPN state holder, under the name the speed-test screen reads it by. */
typealias VpnManager = app.vpn.core.VpnManager

val app.vpn.core.VpnManager.connectionState: BaseService.State
    get() = state

val app.vpn.core.VpnManager.isConnected: Boolean
    get() = isConnected()
