/*
 * A shared function object that does nothing when invoked.
 */
package app.remoteconfig

class NoOpAction : () -> Unit {
    override fun invoke() { /* no-op */ }

    companion object {
        val instance: NoOpAction = NoOpAction()
    }
}
