/*
 * When invoked, it opens the main screen through activity.openMain.
 */
package app.splash.actions

import tools.soldelor.proxy.free.home.ui.SplashActivity

class SplashRefreshAction(private val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        activity.openMain()
    }
}
