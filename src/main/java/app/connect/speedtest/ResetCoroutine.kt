/*
 * Sets "shrewd" to 0 and delivers a null option with code -1 through the parent callback.
 */
package app.connect.speedtest

import app.proxy.client.core.data.report.ConnectReport

class ResetCoroutine(
    private val scope: ProbeLaunchJob
) {

    fun invokeSuspend() {
        ConnectReport.params["shrewd"] = 0
        val parent = scope.parent
        parent.callback(parent, null, -1, scope.parent.delays)
    }
}
