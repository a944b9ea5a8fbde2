/*
 * Asks the presenter to connect to the activity's server profile, passing false and the
 * "big-connect-button" source.
 */
package app.splash.actions

import tools.soldelor.proxy.free.home.ui.MainActivity

class ConnectWithActivityAction(
    private val activity: MainActivity,
    message: String
) : (MainPresenter) -> Unit {
    override fun invoke(receiver: MainPresenter) {
        receiver.connectToServer(activity.serverProfile, false, "big-connect-button")
    }
}
