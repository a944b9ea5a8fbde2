/*
 * Calls the stored callback only when the Boolean argument is true.
 */
package app.evvodor

class ConditionalInvoker(
    val callback: () -> Unit
) : (Boolean, Int) -> Unit {
    override fun invoke(flag: Boolean, value: Int) {
        if (flag) {
            callback()
        }
    }
}
