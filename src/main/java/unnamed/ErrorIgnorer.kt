/*
 * Swallows any Throwable by returning null; both instances behave the same whatever their mode.
 */
package unnamed

class ErrorIgnorer private constructor(private val mode: Int) : (Throwable) -> Any? {
    override fun invoke(throwable: Throwable): Any? = null
    companion object {
        val IGNORE_ERROR = ErrorIgnorer(0)
        val IGNORE_ERROR_ALT = ErrorIgnorer(1)
    }
}
