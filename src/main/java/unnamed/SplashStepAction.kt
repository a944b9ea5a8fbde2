/*
 * Runs one splash step by mode. Modes 0 and 1 tell an ad callback the ad is ready or dismissed.
 * Mode 3 calls the target with null and 4. Mode 4 passes the runner's activity to
 * SplashActivity.navigateOnLaunch.
 */
package unnamed

import tools.nownetmobi.proxy.free.home.ui.SplashActivity
import vpn.free.proxy.app.ads.callback.AdCallback
import vpn.free.proxy.app.home.presenter.SplashRunner

class SplashStepAction(val mode: Int, private val target: Any?) : () -> Unit {
    override fun invoke() {
        when (mode) {
            // A null target makes modes 0 and 1 do nothing.
            0 -> {
                (target as AdCallback?)?.onReady()
            }
            1 -> {
                (target as AdCallback?)?.onDismissed()
            }
            2 -> {
            }
            3 -> {
                (target as (Any?, Int) -> Any?).invoke(null, 4)
            }
            4 -> {
                val act = (target as SplashRunner).activity
                SplashActivity.navigateOnLaunch(act)
            }
            else -> throw NullPointerException()
        }
    }
}
