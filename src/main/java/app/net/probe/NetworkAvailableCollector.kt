/*
 * Wraps the given network in an AvailableCallback and emits it on NetworkHub's events.
 */
package app.net.probe

import android.net.Network

private class NetworkAvailableCollector(private val network: Network) {

    suspend fun run() { NetworkHub.events.emit(AvailableCallback(network)) }

}
