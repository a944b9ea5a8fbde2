/*
 * Waits the configured connect timeout, then flags the timeout and reports failure (-1, "timeout")
 * to the request's callback.
 */
package app.upload

import app.config.MainConfig
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal class ConnectTimeoutWatcher(
    private val owner: ConnectRequest,
    private val timedOut: Ref.BooleanRef
) {
    suspend fun watch() {
        // "cato" is in seconds, default 20; for example, 20 gives 20000 ms.
        val delayMs = MainConfig.getInstance().getInt("cato", 20) * 1000L
        delay(delayMs)
        // Set before the callback, so the flag already reads true inside it.
        timedOut.element = true
        owner.callback
            .invoke(null, false, -1, "timeout")
    }
}
