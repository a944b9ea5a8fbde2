/*
 * Waits the configured "cato" seconds, then sets timedOut and reports a null, -1, "timeout"
 * result. With the default of 20 it waits 20000 ms. If cancelled during the delay, it does
 * neither.
 */
package app.upload

import app.config.MainConfig
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal class TimeoutWatcher(
    private val owner: SmartConnectJob,
    private val timedOut: Ref.BooleanRef
) {

    suspend fun watch() {
        val config = MainConfig.getInstance()
        val seconds = config.getInt("cato", 20)
        val timeoutMillis = seconds * 1000L
        delay(timeoutMillis)
        timedOut.element = true
        owner.onResult(null, false, -1, "timeout")
    }
}
