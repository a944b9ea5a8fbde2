/*
 * Passes a speed-test boolean to one of two owners. Kind 0 forwards it to the SpeedTestAction
 * host. For kind 1, true finishes the ChoiceActivity test with false, and false calls onFailed.
 */
package unnamed

import kotlin.jvm.internal.Lambda
import app.location.choice.SpeedTestAction
import tools.soldelor.proxy.free.location.ui.ChoiceActivity

class ChoiceCallback constructor(val kind: Int, val owner: Any): Lambda<Unit>(1), Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        when (kind) {
            0 -> (owner as SpeedTestAction).host.activity.finishSpeedTest(p1, true)
            1 -> {
                owner as ChoiceActivity
                if (p1) owner.activity.finishSpeedTest(false, true)
                else owner.callback.onFailed()
            }
        }
    }
}

/** The speed-test callbacks under the names their owners create them by (kinds 0 and 1). */
typealias SpeedLogger = ChoiceCallback
typealias SpeedCacheCallback = ChoiceCallback
