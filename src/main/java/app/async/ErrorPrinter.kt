/*
 * Error handler that prints a throwable's stack trace, offered as one shared instance.
 */
package app.async

class ErrorPrinter : ((Throwable) -> Unit) {
    companion object {
        val instance = ErrorPrinter()
    }

    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
