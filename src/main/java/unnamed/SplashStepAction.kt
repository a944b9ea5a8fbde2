package unnamed

import app.adbase.AdEventCallback as AdCallback
import app.splash.actions.SplashAdLoadAction as SplashRunner
import tools.soldelor.proxy.free.home.ui.SplashActivity

/**
 * Mode 2 does nothing. A null target is skipped in modes 0 and 1. Modes above 4 throw
 * NullPointerException.
 */
class SplashStepAction(val mode: Int, private val target: Any?) : () -> Unit {
    override fun invoke() {
        when (mode) {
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
