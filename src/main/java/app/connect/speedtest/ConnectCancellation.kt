package app.connect.speedtest

import app.vpn.core.VpnManager

/** Whether the user asked to stop while a connect was being prepared. */
object ConnectCancellation {
    @JvmStatic
    fun isCancelled(): Boolean = VpnManager.startGuard.get()
}
