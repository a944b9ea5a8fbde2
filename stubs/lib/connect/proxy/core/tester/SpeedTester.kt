/*
 * Part of the stand-in for the connect speed test's proxy cores (see app/vpn/model/ProxyInfo.kt):
 * the tester under the name its callers import, and the cache of the running round's nodes.
 */
package lib.connect.proxy.core.tester

import lib.connect.proxy.core.model.ProxyNode

typealias SpeedTester = app.vpn.model.ProxyInfo

/** The nodes of the running round. */
object SpeedTestCache {
    val nodes = java.util.concurrent.CopyOnWriteArrayList<ProxyNode>()

    @JvmStatic
    fun clear() {
        nodes.clear()
    }
}
