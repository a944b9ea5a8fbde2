/*
 * Appends a statistics key to the log file through StatisticFilter on a background IO coroutine.
 */
package app.stats

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tools.soldelor.proxy.free.connect.StatisticFilter

internal class StatisticReporter(private val statKey: String) {
    var scope: CoroutineScope? = null

    fun report() {
        StatisticFilter.appendToLogFile(statKey)
    }

    companion object {
        /**
         * Appends content to the statistics log off the calling thread.
         */
        fun createAndStart(content: String): StatisticReporter {
            val reporter = StatisticReporter(content)
            reporter.scope = GlobalScope
            // The write runs in GlobalScope. The returned reporter holds no Job, so callers cannot
            // wait for or cancel it.
            GlobalScope.launch(Dispatchers.IO) { reporter.report() }
            return reporter
        }
    }
}
