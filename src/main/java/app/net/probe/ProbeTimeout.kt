/*
 * Runs a PacketReader read for the owner connection, returning null if it takes longer than ten
 * seconds.
 */
package app.net.probe

import kotlinx.coroutines.withTimeoutOrNull

internal class ProbeTimeout(internal val owner: ProbeConnection) {

    suspend fun run(): Any? {  return withTimeoutOrNull(10_000L) { PacketReader(this@ProbeTimeout).run()   } }
}
