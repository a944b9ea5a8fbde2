/*
 * Delivers the final result of a speed-test round to the launcher's callback at most once, on the
 * main thread. Each call claims the finished flag first and releases the session's tester. It then
 * reports cancellation, or records the chosen node's measured delay and applies a configured
 * random failure before passing on the option and code. On a sampled share of calls, the passed
 * delay list is also uploaded.
 */
package app.connect.speedtest

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.config.ProfileConfig
import app.proxy.client.core.data.prefs.ReportConfig
import app.proxy.client.core.data.report.ConnectReport
import app.splash.ServerConfig
import com.matrix.framework.DarkmagicApplication
import com.soldelor.proxy.connect.utils.logToFile
import java.util.ArrayList
import java.util.Random
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.connect.proxy.core.model.ProxyNode
import lib.connect.proxy.core.tester.SpeedTestCache
import lib.connect.proxy.core.tester.SpeedTester
import tools.soldelor.proxy.free.bridge.DataDelay
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo

class ConnectResultHandler(
    @JvmField val launcher: ProbeLauncher,
    private val finished: Ref.BooleanRef,
    private val delays: ArrayList<DataDelay>
) : (PingSession, Pair<ConnectInfo.OptionInfo, ProxyNode>?, Int, List<DataDelay>) -> Unit {

    override fun invoke(state: PingSession, option: Pair<ConnectInfo.OptionInfo, ProxyNode>?, code: Int, list: List<DataDelay>) {
        // Only the first result is delivered
        if (finished.element) return
        // The flag comes from ProbeLauncher. Once it is set, every later call on this handler
        // returns above.
        finished.element = true

        try {
            // Releasing the tester and clearing the cache happen before any branch, so a cancelled
            // round frees them too. Errors here are swallowed so that delivery still goes ahead.
            state.proxyInfo?.let {
                it.release(null)
                SpeedTestCache.clear()
            }
        } catch (ignored: Exception) {}

        if (ConnectCancellation.isCancelled()) {
            val mainLooper = Looper.getMainLooper()
            // The callback runs directly when this call is already on the main looper and is
            // posted otherwise. Every delivery below follows the same pattern.
            if (Looper.myLooper() == mainLooper) {
                launcher.callback(null, 4)
            } else {
                Handler(mainLooper).post {
                    launcher.callback(null, 4)
                }
            }
            return
        }

        val nodeInfo = option?.second
        logToFile("finally choose -> ${nodeInfo?.model} $nodeInfo code->$code", SpeedTester.prefsFile)

        try {
            option?.second?.let { node ->
                node.countryName = ServerConfig.getCountryName(DarkmagicApplication.getAppContext(), option.first.countryCode)
                val selectedIp = node.ip
                // Every entry whose ssIp matches the chosen node and whose selected is 0 writes
                // its usedTs. When several entries match, the last one in list order wins.
                for (entry in delays) {
                    if (entry.ssIp == selectedIp && entry.selected == 0) {
                        ProfileConfig.instance.prefs
                            .edit()
                            .putLong("ss_ping_delay", entry.usedTs)
                            .apply()
                    }
                }
            }
        } catch (ex: Exception) {
            // A failure here is logged and shown as a toast, but the result is still delivered
            // below.
            logToFile("dataDelay exception ${ex.message}", SpeedTester.prefsFile)
            val main = Looper.getMainLooper()
            if (Looper.myLooper() == main) {
                Toast.makeText(DarkmagicApplication.getAppContext(), "发生了错误", Toast.LENGTH_SHORT).show()
            } else {
                Handler(main).post {
                    Toast.makeText(DarkmagicApplication.getAppContext(), "发生了错误", Toast.LENGTH_SHORT).show()
                }
            }
        }

        val mainLooper = Looper.getMainLooper()
        if (Looper.myLooper() == mainLooper) {
            // Configured failure rate: a random draw above the bias is reported as a failed connection
            val bias = ProfileConfig.instance.getInt("connect_bias", 100)
            // nextInt(0, 100) draws 0..99, so the default bias of 100 never fails. With a bias of
            // 80, the draws 81..99 fail, about 19 percent of calls, and deliver code 10040 with no
            // option.
            if (kotlin.random.Random.nextInt(0, 100) > bias) {
                ProfileConfig.instance.prefs
                    .edit()
                    .putInt("conn_random", -1)
                    .apply()
                ConnectReport.params["ouzels"] = -1
                logToFile("配置失败率为 $bias 判定失败", SpeedTester.prefsFile)
                launcher.callback(null, 10040)
            } else {
                logToFile("回调连接测速结果", SpeedTester.prefsFile)
                launcher.callback(option, code)
            }
        } else {
            // This is the same decision as above, posted because the call is off the main thread.
            Handler(mainLooper).post {
                val bias = ProfileConfig.instance.getInt("connect_bias", 100)
                if (kotlin.random.Random.nextInt(0, 100) > bias) {
                    ProfileConfig.instance.prefs
                        .edit()
                        .putInt("conn_random", -1)
                        .apply()
                    ConnectReport.params["ouzels"] = -1
                    logToFile("配置失败率为 $bias 判定失败", SpeedTester.prefsFile)
                    launcher.callback(null, 10040)
                } else {
                    logToFile("回调连接测速结果", SpeedTester.prefsFile)
                    launcher.callback(option, code)
                }
            }
        }

        val rate = ReportConfig.instance.getInt("woo_f", 60)
        // nextInt(101) draws 0..100, so the default rate of 60 uploads on 61 of 101 draws. The
        // upload runs in GlobalScope and does not wait for the delivery above.
        if (Random().nextInt(101) <= rate) {
            GlobalScope.launch {
                ConnectReport.uploadDelays(list)
            }
        }
    }
}
