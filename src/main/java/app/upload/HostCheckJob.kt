/*
 * Probes one host with a GET to a versioned path on it and appends the host to the caller's shared
 * results list when the response is successful.
 */
package app.upload

import app.upload.ProxyState as ServerRegistry
import app.splash.ServerConfig
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList
import java.util.Vector

class HostCheckJob(
    private val host: String,
    private val scope: CoroutineScope,
    private val path: String,
    private val results: Vector<String>,
    private val hostList: ArrayList<Any>
) {
    suspend fun run() {
        val manager = SessionManager
        val isIpAddress = manager.isIpAddress(host)
        val serverUrl = "https://$host/${ServerConfig.domain}/v1/$path"
        val params = manager.buildBaseParams()
        // The second flag gets whether the host is a bare IP address; an unsuccessful response
        // leaves the list unchanged.
        val response = ServerRegistry(true, isIpAddress, false).get(serverUrl, params)
        if (response.isSuccessful) {
            results.add(host)
        }
    }
}
