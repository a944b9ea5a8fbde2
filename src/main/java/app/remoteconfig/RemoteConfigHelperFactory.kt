/*
 * A function object that returns a new RemoteConfigLoader on every call, typed as Any.
 */
package app.remoteconfig

class RemoteConfigHelperFactory : () -> Any {
    override fun invoke(): Any = RemoteConfigLoader()
    companion object {
        val instance: RemoteConfigHelperFactory = RemoteConfigHelperFactory()
    }
}
