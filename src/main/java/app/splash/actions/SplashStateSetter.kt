/*
 * Stores any number as the splash launch type, dropping fractions through toInt.
 */
package app.splash.actions

import tools.soldelor.proxy.free.home.ui.SplashActivity

class SplashStateSetter(private val activity: SplashActivity) : (Number) -> Unit {
    override fun invoke(value: Number) {
        activity.launchType = value.toInt()
    }
}
