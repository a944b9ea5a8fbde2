/*
 * Wraps the given network in a CapabilitiesCallback and emits it on NetworkHub's events.
 */
package app.net.probe

import android.net.Network

private class NetworkCapabilitiesCollector(private val network: Network) {

    suspend fun run() { NetworkHub.events.emit(CapabilitiesCallback(network)) }
}
