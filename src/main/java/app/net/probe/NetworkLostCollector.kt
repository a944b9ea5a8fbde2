/*
 * Wraps the given network in a LostCallback and emits it on NetworkHub's events.
 */
package app.net.probe

import android.net.Network

private class NetworkLostCollector(private val network: Network) {

    suspend fun run() = NetworkHub.events.emit(LostCallback(network))

}
