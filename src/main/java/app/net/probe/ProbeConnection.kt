package app.net.probe

import android.net.Network
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * One probe over a channel: resolves host names and reads replies into its buffer.
 */
class ProbeConnection(private val channel: ReadableByteChannel?) {
    val buffer: ByteBuffer = ByteBuffer.allocate(1500)
    val readable = Readable()

    inner class Readable {
        fun resolve(host: String): Array<InetAddress> = InetAddress.getAllByName(host)

        /** Bytes read, or -1 at the end of the channel (or with no channel). */
        fun read(buffer: ByteBuffer): Int = channel?.read(buffer) ?: -1
    }
}

/** Changes of the default network, as the network callbacks report them. */
sealed class NetworkEvent(val network: Network)

class AvailableCallback(network: Network) : NetworkEvent(network)
class CapabilitiesCallback(network: Network) : NetworkEvent(network)
class LostCallback(network: Network) : NetworkEvent(network)

object NetworkHub {
    val events = MutableSharedFlow<NetworkEvent>(extraBufferCapacity = 16)
}
