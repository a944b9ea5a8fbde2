/*
 * Stand-in for the VPN engine (the native proxy program and the TUN device), which cannot be had
 * here. It reads the config file the VPN service writes, opens a TCP connection to the profile's
 * server host and port, and reports started (returns) or failed (throws), so the service's
 * Connected or Stopped state comes from a real connection attempt. No traffic is tunnelled.
 */
package app.vpn.engine

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

class ProxyEngine {
    private val connections = ArrayList<Socket>()

    /** Connects to "server":"server_port" of the config; throws IOException when that fails. */
    @Throws(IOException::class)
    fun start(confFile: File, timeoutMillis: Int = 5000) {
        val config = JSONObject(confFile.readText())
        val socket = Socket()
        try {
            socket.connect(InetSocketAddress(config.getString("server"), config.getInt("server_port")), timeoutMillis)
        } catch (e: IOException) {
            socket.close()
            throw e
        }
        synchronized(connections) { connections.add(socket) }
    }

    val isRunning: Boolean
        get() = synchronized(connections) { connections.any { it.isConnected && !it.isClosed } }

    fun close(scope: CoroutineScope) {
        synchronized(connections) {
            connections.forEach { runCatching { it.close() } }
            connections.clear()
        }
    }
}
