/*
 * Routes one string by kind. Kind 0 logs it as an error under the reporter's tag, and kind 2
 * appends it to a list. Kinds 3 to 6 ignore it and call the target with null. Kind 7 hands the
 * split parts to the speed-result view.
 */
package unnamed

import android.util.Log
import java.util.ArrayList
import sdk.vpn.core.client.report.DebugReporter
import sdk.vpn.core.client.report.ErrorReporter
import vpn.free.proxy.app.location.presenter.SpeedResultListener
import app.location.choice.withView

class ForwardingCallback(val kind: Int, private val target: Any) : (String) -> Unit {
    override fun invoke(s: String) {
        when (kind) {
            0 -> {
                Log.e((target as ErrorReporter).tag, s)
            }
            1 -> {
                val tag = (target as DebugReporter).tag
            }
            2 -> {
                (target as ArrayList<String>).add(s)
            }
            3, 4, 5, 6 -> {
                (this.target as (Any?) -> Any?).invoke(null)
            }
            7 -> {
                // For example "a-b-12" gives three parts, the only size ChoiceStateUpdater acts
                // on.
                val list = s.split("-")
                (target as SpeedResultListener).state.withView(ChoiceStateUpdater(0, list))
            }
            else -> throw NullPointerException()
        }
    }
}

/** The speed-test relay (kind 7) under the name the poll task creates it by. */
typealias SpeedLogRelay = ForwardingCallback
