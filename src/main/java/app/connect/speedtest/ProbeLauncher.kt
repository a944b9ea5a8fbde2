/*
 * Starts a speed-test round. A cancelled request gets code 4 and an empty server list gets code
 * 10040. Otherwise it builds a PingSession whose ConnectResultHandler holds a fresh finished flag,
 * clears the test cache and log file, and starts ProbeCoroutine in GlobalScope.
 */
package app.connect.speedtest

import android.os.Handler
import android.os.Looper
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.connect.proxy.core.tester.SpeedTestCache
import lib.connect.proxy.core.tester.SpeedTester
import tools.soldelor.proxy.free.bridge.DataDelay
import tools.soldelor.proxy.free.connect.StatisticFilter
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo

class ProbeLauncher(
    @JvmField
    val callback: (Any?, Any?) -> Unit
) : (List<ConnectInfo.OptionInfo>, ArrayList<DataDelay>) -> Unit {

    override fun invoke(servers: List<ConnectInfo.OptionInfo>, delays: ArrayList<DataDelay>) {
        if (ConnectCancellation.isCancelled()) {
            // Unlike the empty-list case below, code 4 is delivered on the calling thread.
            callback.invoke(null, 4)
            return
        }

        if (servers.isEmpty()) {
            StatisticFilter.trackEvent("KernelRunning", "no available server")
            val mainLooper = Looper.getMainLooper()
            if (Looper.myLooper() == mainLooper) {
                callback.invoke(null, 10040)
            } else {
                Handler(mainLooper).post {
                    callback.invoke(null, 10040)
                }
            }
            return
        }

        // A new flag for each round lets each round's handler deliver once, whatever earlier
        // rounds did.
        val connected = Ref.BooleanRef()
        connected.element = false

        val state = PingSession(
            servers,
            delays,
            ConnectResultHandler(this, connected, delays)
        )

        SpeedTestCache.clear()
        // Both are cleared before the coroutine starts, so the round begins without an earlier
        // round's cache entries or log file.
        SpeedTester.prefsFile.delete()
        GlobalScope.launch {
            ProbeCoroutine(state).invokeSuspend()
        }
    }
}
