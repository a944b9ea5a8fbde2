/*
 * Receives the tester's init result. On success it starts ProbeLaunchJob in GlobalScope with the
 * prepared options. On failure it delivers a null option with code -1 through the session
 * callback, along with the session's delays.
 */
package app.connect.speedtest

import com.soldelor.proxy.connect.utils.logToFile
import java.util.ArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.state.EmptyState
import app.state.ValueState
import app.state.ViewState
import lib.connect.proxy.core.model.ProxyNode
import lib.connect.proxy.core.tester.SpeedTester
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo

class InitCallback(
    private val state: PingSession,
    private val options: ArrayList<Pair<ConnectInfo.OptionInfo, ProxyNode>>
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        logToFile("mpp init -> $success", SpeedTester.prefsFile)

        val result: ViewState<Unit> = if (success) {
            GlobalScope.launch {
                ProbeLaunchJob(state, options).invokeSuspend()
            }
            ValueState(Unit)
        } else {
            EmptyState.instance as ViewState<Unit>
        }

        // A ValueState needs no action here, because the launched job reports its own result
        // later.
        when (result) {
            is EmptyState -> state.callback(state, null, -1, state.delays)
            is ValueState<*> -> {}
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
