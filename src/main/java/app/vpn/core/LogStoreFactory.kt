/*
 * Lazy initializer that creates the single LogStore behind LogStore.instance.
 */
package app.vpn.core

object LogStoreFactory: () -> LogStore {
    override fun invoke(): LogStore {
        return LogStore()
    }
}
