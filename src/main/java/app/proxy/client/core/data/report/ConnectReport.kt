package app.proxy.client.core.data.report

import app.upload.CacheConfig
import app.upload.DelayReportBuilder
import tools.soldelor.proxy.free.bridge.DataDelay

/**
 * The connect report: its counters (the flag table the ss_connect report sends) and the upload of
 * the measured delays.
 */
object ConnectReport {
    val params: HashMap<String, Int>
        get() = CacheConfig.instance.getDomainFlags()

    suspend fun uploadDelays(list: List<DataDelay>) {
        DelayReportBuilder(list).build()
    }
}
