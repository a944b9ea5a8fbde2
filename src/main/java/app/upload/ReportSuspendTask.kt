/*
 * Keeps the network result it is built with, plus a nullable coroutine scope.
 */
package app.upload

import kotlinx.coroutines.CoroutineScope
import net.jalvovia.client.NetResult

class ReportSuspendTask(private val response: NetResult) {
    var scope: CoroutineScope? = null
    fun run() {
    }
}
