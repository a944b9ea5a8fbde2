package unnamed

import kotlin.jvm.internal.Lambda
import app.location.choice.SpeedTestAction

/**
 * kind 0 passes the flag on as success; kind 1 finishes only on true, else calls onFailed.
 */
class ChoiceCallback constructor(val kind: Int, val owner: Any): Lambda<Unit>(1), Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        when (kind) {
            0 -> (owner as SpeedTestAction).host.activity.finishSpeedTest(success = p1, fromSpeedTest = true)
            1 -> {
                owner as ChoiceTask
                // Arguments are (success = false, fromSpeedTest = true).
                if (p1) owner.activity.finishSpeedTest(false, true)
                else owner.callback.onFailed()
            }
        }
    }
}
