/*
 * Reads from the owner's readable into the owner's buffer and returns what that read yields.
 */
package app.net.probe

internal class PacketReader(private val scope: ProbeTimeout) {

    suspend fun run(): Any? = scope.owner.readable.read(scope.owner.buffer)
}
