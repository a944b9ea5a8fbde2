/*
 * Passes the lookup's host to the owner's readable resolve call and returns its result.
 */
package app.net.probe

internal class HostResolver(private val scope: HostLookup) {

    suspend fun run(): Any? = scope.owner.readable.resolve(scope.host)
}
