/*
 * Asks the presenter to connect to the activity's server profile, passing whether VpnManager
 * reports a connection and the stored message.
 */
package app.splash.actions

import app.vpn.core.VpnManager
import tools.soldelor.proxy.free.home.ui.MainActivity

class ConnectWithStringAction(
    private val activity: MainActivity,
    private val message: String
) : (MainPresenter) -> Unit {
    override fun invoke(receiver: MainPresenter) {
        receiver.connectToServer(activity.serverProfile, VpnManager.isConnected(), message)
    }
}
