/*
 * Measures how fast each node answers an HTTP check when the request goes through that node's
 * local SOCKS port. runSession launches one IO coroutine per node, and each sends a GET to every
 * check URL in parallel. The first successful round trip per node is passed to a
 * DelayResultHandler built around the shared job. After the sta2_to wait, if the owner is not
 * running, every node gets a DataDelay with no measured time and ResetCoroutine runs on Main. Then
 * all node jobs are cancelled, and job must be set before runSession is called.
 */
package app.connect.speedtest

import app.vpn.core.CollageDocument
import com.soldelor.proxy.connect.utils.e
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.vpn.logging.LogTags
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import tools.soldelor.proxy.free.bridge.DataDelay
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo
import app.config.MainConfig
import app.vpn.core.LogStore
import net.jalvovia.okhttp.LoggingInterceptor

class ProxyTestSession(private val owner: PingSession, private val nodes: ArrayList<Pair<Any?, CollageDocument>>) {
    /** The round this session checks the nodes of. */
    lateinit var job: ProbeLaunchJob


    /**
     * As a CoroutineScope extension, each launch here becomes a child of the caller's scope; the
     * method always suspends for the full sta2_to wait, however fast nodes answer.
     */
    suspend fun CoroutineScope.runSession() {
        val jobs = arrayListOf<Job>()
        val batch = CopyOnWriteArraySet<Any?>()
        // At most two check URLs from the remote config, with a fixed fallback on any error
        val constants = arrayListOf<String>().apply {
            try {
                // A null property fails on !! and invalid JSON fails in the constructor, and both
                // fall back; non-string entries are skipped, so ["a", 3, "b", "c"] gives a and b.
                val array = JSONArray(LogStore.instance.getProperty("proxy_test_domain",  "[\"https://probe-host.example/version\"]")!!)
                for (index in 0 until array.length()) {
                    if (this.size < 2) {
                        val value =  array.get(index)
                        if (value is String) {
                            this.add(value)
                        }
                    }
                }
            } catch (err: Exception) {
                this.clear()
                this.add("https://probe-host.example/version")
            }
        }

        nodes.forEach { entry ->
            jobs.add(launch(Dispatchers.IO) {
                val (_, src) = entry
                // Nodes whose model is "D" or "C" are checked on altPort; all others use port.
                val port = if(src.model == "D" || src.model == "C") src.altPort else src.port

                // Client routed through the node's local SOCKS port
                val factory = OkHttpClient.Builder().apply {
                    // One sta2_to value, default 5, sets all three timeouts, so each phase of a
                    // request may take 5 seconds.
                    val timeout = MainConfig.CONFIG.instance.getInt("sta2_to", 5).toLong()
                    connectTimeout(timeout, TimeUnit.SECONDS)
                    readTimeout(timeout, TimeUnit.SECONDS)
                    writeTimeout(timeout, TimeUnit.SECONDS)
                    addInterceptor(LoggingInterceptor())
                    val proxy = Proxy(
                        Proxy.Type.SOCKS,
                        InetSocketAddress("127.0.0.1", port)
                    )
                    this.proxy(proxy)
                }.build()

                // Shared by this node's URL checks, so when two URLs both succeed only the first
                // compareAndSet reports.
                val success = AtomicBoolean(false)
                // One handler per node, built from the round's job, this entry cast to its typed
                // pair, and the shared list of node jobs.
                val resultHandler = DelayResultHandler(ProxyLaunchJob(job, entry as Pair<ConnectInfo.OptionInfo, CollageDocument>, jobs))
                constants.forEach { const ->
                    val request = Request.Builder().url(const).method("GET", null).build()
                    val call = factory.newCall(request)
                    launch {
                        // The clock starts before execute, so connection setup is counted;
                        // 1,250,000,000 ns elapsed gives usedTs 1250.
                        val startTime = System.nanoTime()
                        try {
                            val response = call.execute()
                            // Only the status is read, so the body is closed at once.
                            response.close()
                            // Only the first successful check of this node is reported
                            if (response.isSuccessful && success.compareAndSet(false, true)) {
                                val time = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime)
                                resultHandler.invoke(DataDelay().apply {
                                    ssIp = src.ip
                                    usedTs = time
                                    model = src.model
                                    ssDomain = src.domain
                                    checkDomain = arrayListOf(const)
                                    selected = 1
                                })
                            }
                            // Logged for every response, successful or not, after any report.
                            e("proxy test ${src.model}  ${src.ip} $port ${response.isSuccessful} $const", LogTags.proxyTest)
                        } catch (err: Exception) {
                            e("proxy test ${src.model} ${src.ip} $port ${err.message}", LogTags.proxyTest)
                        }
                    }
                }
            })
        }

        // With sta2_to at 5 this waits 5000 ms, the same setting used for the request timeouts.
        delay(MainConfig.CONFIG.instance.getInt("sta2_to", 5) * 1000L)
        e("超出测试时间，取消并关闭通道 ${batch.size} ${owner.running.get()}", LogTags.proxyTest)
        // Only when the owner is not running does each node get a DataDelay with no usedTs,
        // listing all check URLs.
        if (!owner.running.get()) {
            nodes.forEach { entry ->
                val (_, src) = entry
                val delay = DataDelay().apply {
                    ssIp = src.ip
                    model = src.model
                    ssDomain = src.domain
                    checkDomain = constants
                    selected = 1
                }
                owner.delays.add(delay)
            }

            withContext(Dispatchers.Main){
                ResetCoroutine(job).invokeSuspend()
            }
        }
        // Runs in either branch; execute blocks and ignores coroutine cancellation, so a request
        // already in flight ends only at its OkHttp timeout.
        jobs.forEach { it.cancel() }
    }

}
