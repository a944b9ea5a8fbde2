/*
 * Sets the splash activity's launch type to 4 before running its launch navigation.
 */
package app.splash.actions

import tools.soldelor.proxy.free.home.ui.SplashActivity

class SplashFinishAction(private val activity: SplashActivity) : () -> Unit {
    override fun invoke() {
        activity.launchType = 4
        SplashActivity.navigateOnLaunch(activity)
    }
}
