/*
 * Reports the first channel whose connectivity test succeeds. It claims the round's delivered
 * flag, appends the delay, passes the option with code 0 to the parent's callback, then cancels
 * every job of its owner.
 */
package app.connect.speedtest

import app.proxy.client.core.data.report.ConnectReport
import com.soldelor.proxy.connect.utils.logToFile
import lib.connect.proxy.core.tester.SpeedTester
import tools.soldelor.proxy.free.bridge.DataDelay

class DelayResultHandler(
    private val owner: ProxyLaunchJob
) : (DataDelay) -> Unit {

    override fun invoke(delay: DataDelay) {
        // Only the first successful channel is reported
        if (owner.owner.parent.resultDelivered.getAndSet(true)) return

        logToFile("连通测试完成，选择通道->${owner.option}", SpeedTester.prefsFile)
        ConnectReport.params["shrewd"] = 1

        owner.owner.parent.delays.add(delay)
        val parent = owner.owner.parent
        parent.callback(parent, owner.option, 0, owner.owner.parent.delays)

        logToFile("连通测试完成，关闭通道", SpeedTester.prefsFile)
        for (job in owner.jobs) {
            job.cancel()
        }
    }
}
