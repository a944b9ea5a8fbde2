/*
 * Stand-in for the proxy cores that the connect speed test starts (native SOCKS clients, one per
 * server queue entry), which cannot be had here. For each node it listens on 127.0.0.1 at the
 * node's local port (its secondary port for models "C" and "D") and speaks SOCKS5: a CONNECT is
 * let through only when a TCP connection to the node's server (ip:remotePort) opens, and the bytes
 * are then relayed to the requested destination. So a node passes the check exactly when its
 * server answers. No protocol of the real cores is spoken.
 */
package app.vpn.model

import com.matrix.framework.DarkmagicApplication
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import lib.connect.proxy.core.model.ProxyNode
import lib.connect.proxy.core.tester.SpeedTestCache

class ProxyInfo {
    var job: Job? = null
    private val servers = ArrayList<ServerSocket>()
    private val sockets = ArrayList<Socket>()

    /**
     * Opens one local SOCKS5 listener per node, reports true, then runs until released. A port
     * that cannot be bound throws (BindException).
     */
    suspend fun runTest(nodes: List<ProxyNode>, onInit: (Boolean) -> Unit) {
        for (node in nodes) {
            val port = if (node.model == "C" || node.model == "D") node.altPort else node.port
            val server = ServerSocket()
            server.reuseAddress = true
            server.bind(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port))
            synchronized(servers) { servers.add(server) }
            thread(isDaemon = true, name = "speed-tester-$port") { accept(server, node) }
        }
        SpeedTestCache.nodes.addAll(nodes)
        onInit(true)
        awaitCancellation()
    }

    /** Stops every listener and connection; a callback given is told false. */
    fun release(onInit: ((Boolean) -> Unit)?) {
        job?.cancel()
        synchronized(servers) {
            servers.forEach { runCatching { it.close() } }
            servers.clear()
        }
        synchronized(sockets) {
            sockets.forEach { runCatching { it.close() } }
            sockets.clear()
        }
        onInit?.invoke(false)
    }

    private fun accept(server: ServerSocket, node: ProxyNode) {
        while (!server.isClosed) {
            val client = try {
                server.accept()
            } catch (e: Exception) {
                return
            }
            synchronized(sockets) { sockets.add(client) }
            thread(isDaemon = true) { serve(client, node) }
        }
    }

    private fun serve(client: Socket, node: ProxyNode) {
        try {
            val input = client.getInputStream()
            val output = client.getOutputStream()
            // greeting: version, method count, methods; answer "no authentication"
            if (input.read() != 5) return client.close()
            val methods = input.read()
            repeat(methods) { input.read() }
            output.write(byteArrayOf(5, 0))
            // request: version, command, reserved, address type, address, port
            val head = readFully(input, 4)
            val host = when (head[3].toInt()) {
                1 -> InetAddress.getByAddress(readFully(input, 4)).hostAddress
                3 -> String(readFully(input, input.read()))
                4 -> InetAddress.getByAddress(readFully(input, 16)).hostAddress
                else -> return client.close()
            }
            val portBytes = readFully(input, 2)
            val port = ((portBytes[0].toInt() and 0xff) shl 8) or (portBytes[1].toInt() and 0xff)
            val tunnel = Socket()
            val target = Socket()
            try {
                tunnel.connect(InetSocketAddress(node.ip, node.remotePort), 3000)
                target.connect(InetSocketAddress(host, port), 3000)
            } catch (e: Exception) {
                tunnel.close()
                target.close()
                output.write(byteArrayOf(5, 5, 0, 1, 0, 0, 0, 0, 0, 0))
                return client.close()
            }
            synchronized(sockets) { sockets.add(tunnel); sockets.add(target) }
            output.write(byteArrayOf(5, 0, 0, 1, 0, 0, 0, 0, 0, 0))
            output.flush()
            thread(isDaemon = true) { relay(target.getInputStream(), output, client) }
            relay(input, target.getOutputStream(), target)
        } catch (e: Exception) {
            runCatching { client.close() }
        }
    }

    private fun readFully(input: InputStream, n: Int): ByteArray {
        val buf = ByteArray(n)
        var read = 0
        while (read < n) {
            val r = input.read(buf, read, n - read)
            if (r < 0) throw java.io.EOFException()
            read += r
        }
        return buf
    }

    private fun relay(from: InputStream, to: OutputStream, closeAfter: Socket) {
        try {
            from.copyTo(to)
            to.flush()
        } catch (e: Exception) {
        } finally {
            runCatching { closeAfter.close() }
        }
    }

    companion object {
        /** The connect speed test's log file, cleared at the start of each round. */
        @JvmStatic
        val prefsFile: File
            get() = File(DarkmagicApplication.getContext().filesDir, "proxy_speed_test.log")
    }
}

