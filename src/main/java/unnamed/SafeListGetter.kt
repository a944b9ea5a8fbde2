/*
 * Yields a list: mode 0 returns the held list, and mode 1 calls the held supplier, returning an
 * empty list only when it throws SSLPeerUnverifiedException.
 */
package unnamed

import javax.net.ssl.SSLPeerUnverifiedException

class SafeListGetter(private val mode: Int, private val source: Any) : () -> List<*> {
    override fun invoke(): List<*> =
        when (mode) {
            0 -> source as List<*>
            1 -> try {
                (source as () -> List<*>)()
            } catch (e: SSLPeerUnverifiedException) {
                emptyList<Any?>()
            }
            else -> throw IllegalStateException()
        }
}
