/*
 * Checks ping measurement and the server choice that follows it. Real sockets on loopback provide
 * servers that either accept or refuse TCP connects. PingDispatcher.runPing pings them and hands
 * the results to a ServerSelector, which reports the chosen options and their delays through a
 * CompletableFuture. The second test feeds fixed delays straight to the selector to check that
 * only the lowest ones are kept.
 */
package app.connect.speedtest

import app.config.MainConfig
import app.ping.PingDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.soldelor.proxy.free.bridge.DataDelay
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** The ping engine (TCP connect on loopback) and the smart choice that follows it. */
@RunWith(RobolectricTestRunner::class)
class LocPingTest {
    private val loopback = InetAddress.getByName("127.0.0.1")

    /**
     * Writes false under "test_mtd" before every test, the mode the method name ties to TCP
     * pinging.
     */
    @Before
    fun tcpMode() {
        MainConfig.getInstance().putBoolean2("test_mtd", false)
    }

    private fun option(ip: String) = ConnectInfo().OptionInfo().apply { this.ip = ip }

    /**
     * Binds an ephemeral port (0) with backlog 50. A daemon thread accepts and closes each
     * connection until the socket is closed, so connects to it succeed.
     */
    private fun listening(): ServerSocket = ServerSocket(0, 50, loopback).also { s ->
        thread(isDaemon = true) { while (!s.isClosed) runCatching { s.accept().close() } }
    }

    /**
     * Binds a free port and closes it at once, which yields a port number nothing listens on;
     * connects to it are refused.
     */
    private fun closedPort(): Int = ServerSocket(0, 1, loopback).run { val p = localPort; close(); p }

    private fun select(pings: List<PingEntity>): Pair<List<ConnectInfo.OptionInfo>, List<DataDelay>> {
        val result = CompletableFuture<Pair<List<ConnectInfo.OptionInfo>, List<DataDelay>>>()
        // The first callback completes the future with null and the second with the selected
        // options and their delays; get() waits at most 20 s.
        val selector = ServerSelector(PingController.INSTANCE, { result.complete(null) }) { s, d -> result.complete(s to d) }
        PingDispatcher.runPing(PingDispatcher.INSTANCE, pings, 1, 1, null, selector, 8)
        return result.get(20, TimeUnit.SECONDS)
    }

    @Test
    fun pingedServersAnsweringComeFirstAndFailedOnesOnlyFill() {
        val servers = List(2) { listening() }
        val reachable = servers.map { option("127.0.0.1:${it.localPort}") }
        val unreachable = List(2) { option("127.0.0.1:${closedPort()}") }
        val all = unreachable + reachable
        // Unreachable options are listed first, so the order check shows that answering servers
        // are moved ahead of them.
        val (selected, delays) = select(all.map { PingEntity(it, it.ip, false, 0, 12) })
        servers.forEach { it.close() }
        // 4 servers are within the limit (5): the two that answered first, then the failed ones
        assertEquals(reachable.toSet(), selected.take(2).toSet())
        assertEquals(unreachable.toSet(), selected.drop(2).toSet())
        assertTrue(reachable.all { it.bPingSuccess } && unreachable.none { it.bPingSuccess })
        assertEquals(4, delays.size)
        // The two failed pings are the ones reported with usedTs 99999.
        assertEquals(2, delays.count { it.usedTs == 99999L })
    }

    @Test
    fun onlyTheLowestDelaysAreKeptPastTheLimit() {
        val options = List(7) { option("server-$it") }
        val delays = listOf(700, 300, 99999, 100, 500, 200, 400)
        val pings = options.mapIndexed { i, o -> PingEntity(o, o.ip, false, delays[i], 0) }
        val result = CompletableFuture<List<ConnectInfo.OptionInfo>>()
        // Calls the selector directly with precomputed delays and skips the dispatcher. Of the
        // seven delays, the five lowest (100, 200, 300, 400, 500) come back in ascending order,
        // and 700 and 99999 are dropped.
        ServerSelector(PingController.INSTANCE, {}) { s, _ -> result.complete(s) }.invoke(pings)
        val chosen = result.get(1, TimeUnit.SECONDS).map { delays[options.indexOf(it)] }
        assertEquals(listOf(100, 200, 300, 400, 500), chosen)
    }
}
