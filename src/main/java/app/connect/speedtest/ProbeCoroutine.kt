/*
 * Expands each server's queue entries into proxy nodes, each with its own ports. It then either
 * short-circuits on devices lacking the listed ABIs or starts a SpeedTester run on the IO
 * dispatcher. The session's proxyInfo is set to the new tester before launch, so
 * ConnectResultHandler can release it later. The tester's init result goes to InitCallback, which
 * continues with the same option list.
 */
package app.connect.speedtest

import android.os.Build
import app.config.ProfileConfig
import app.proxy.client.core.data.report.ConnectReport
import com.soldelor.proxy.connect.bg.VpnService
import com.soldelor.proxy.connect.utils.logToFile
import java.net.BindException
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.connect.proxy.core.model.ProxyNode
import lib.connect.proxy.core.tester.SpeedTester
import kotlinx.coroutines.Dispatchers
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo

class ProbeCoroutine(
    private val state: PingSession
) {

    fun invokeSuspend() {
        logToFile("二阶段测速ip个数 -> ${state.servers.size}", SpeedTester.prefsFile)

        // An empty configured URL falls back to a fixed host, which only model "C" uses below.
        var host = ProfileConfig.instance.getServerUrl()
        if (host.isEmpty()) {
            host = "https://fallback-host.example"
        }

        // Ports are assigned in sequence across all servers and queues. For example, a server with
        // two queues followed by one with a single queue gets local ports 1080, 1081, 1082 and
        // secondary ports 12780, 12781, 12782.
        var port = 1080
        var auxPort = 12780
        val list = ArrayList<Pair<ConnectInfo.OptionInfo, ProxyNode>>()

        for (server in state.servers) {
            for (config in server.queues) {
                val entry = ProxyNode().apply {
                    countryCode = server.countryCode
                    cityName = server.cityName
                    ip = server.ip
                    model = config.model
                    method = config.method
                    remotePort = config.remotePort
                    ticket = config.ticket
                    path = config.path
                    localPort = port++
                    secondaryPort = auxPort++
                    domain = when {
                        // Model "D" takes the server's own domain, or an empty string. Model "C"
                        // takes the configured host with its http or https scheme removed.
                        config.model.equals("D") -> server.domain ?: ""
                        config.model.equals("C") -> host.replace("http://", "").replace("https://", "")
                        else -> ""
                    }
                }
                list.add(server to entry)
            }
        }

        // Devices without arm64 or x86 support skip the speed test
        val abis = Arrays.toString(Build.SUPPORTED_ABIS)
        // Arrays.toString joins all ABIs into one string, so "x86" also matches "x86_64". The
        // fallback delivers the first option with code 0 without testing.
        if (!abis.contains("arm64") && !abis.contains("x86")) {
            ConnectReport.params.apply {
                put("fore", -2)
                put("shrewd", -2)
                put("ouzels", 2)
            }
            ProfileConfig.instance.prefs.edit().putInt("conn_random", 2).apply()
            state.callback(state, list[0], 0, state.delays)
            return
        }

        ConnectReport.params["fore"] = list.size
        // proxies keeps the same order as list, so the nth tested node belongs to the nth option
        // pair.
        val proxies = ArrayList<ProxyNode>()
        for (item in list) {
            proxies.add(item.second)
        }

        state.proxyInfo = SpeedTester()
        logToFile("startTest mode->${state.proxyMode}  size->${list.size}", SpeedTester.prefsFile)
        val proxy = state.proxyInfo

        if (proxy != null) {
            val callback = InitCallback(state, list)
            try {
                // The job is stored on the tester, and runTestReleasing clears it when the test
                // ends.
                proxy.job = GlobalScope.launch(Dispatchers.IO) {
                    runTestReleasing(proxy, proxies, callback)
                }
            } catch (e: CancellationException) {
                // ignored
            } catch (e: UnknownHostException) {
                proxy.release(callback)
            } catch (e: Throwable) {
                if (e !is BindException && e !is VpnService.NullConnectionException) {
                    e.printStackTrace()
                }
                proxy.release(callback)
            }
        }
    }

    /**
     * The test itself: a failure releases the tester, which reports false to the callback, and
     * the job is cleared once the test ends.
     */
    private suspend fun runTestReleasing(proxy: SpeedTester, proxies: List<ProxyNode>, callback: (Boolean) -> Unit) {
        try {
            proxy.runTest(proxies, callback)
        } catch (e: CancellationException) {
            // released
        } catch (e: UnknownHostException) {
            proxy.release(callback)
        } catch (e: Throwable) {
            // BindException and NullConnectionException are released without a stack trace. Any
            // other throwable is printed first.
            if (e !is BindException && e !is VpnService.NullConnectionException) {
                e.printStackTrace()
            }
            proxy.release(callback)
        } finally {
            proxy.job = null
        }
    }
}
