package app.stats

import kotlinx.coroutines.CoroutineScope
import tools.soldelor.proxy.free.connect.StatisticFilter

internal class StatisticReporter(private val statKey: String) {
    var scope: CoroutineScope? = null

    /**
     * Passes statKey to StatisticFilter's log-file append, with the companion as receiver.
     */
    fun report() {
        StatisticFilter.Companion.appendToLogFile(StatisticFilter.Companion, statKey)
    }
}
