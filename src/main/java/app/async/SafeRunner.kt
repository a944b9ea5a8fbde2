/*
 * Runs a block with its AsyncContext argument and catches any Throwable it throws. The error goes
 * to the optional handler, or is dropped when the handler is null.
 */
package app.async

class SafeRunner<WeakHolder>(
    private val block: (AsyncContext<WeakHolder>) -> Unit,
    private val arg: AsyncContext<WeakHolder>,
    private val onError: ((Throwable) -> Unit)?
) : (() -> Unit) {
    override fun invoke() {
        try {
            block(arg)
        } catch (error: Throwable) {
            onError?.invoke(error)
        }
    }
}
