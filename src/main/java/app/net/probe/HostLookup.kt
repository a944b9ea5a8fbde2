/*
 * Resolves the host name through the owner's readable by running a HostResolver on the IO
 * dispatcher and awaiting its result.
 */
package app.net.probe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

internal class HostLookup(
    internal val owner: ProbeConnection,
    internal val host: String
) {

    suspend fun run(): Any? {
        return  GlobalScope.async(Dispatchers.IO) {
            HostResolver(this@HostLookup).run()
        }.await()
    }

}
