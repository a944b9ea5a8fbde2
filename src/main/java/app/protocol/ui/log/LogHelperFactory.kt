/*
 * Initializer for LogHelper's lazy instance; each invoke builds a new LogHelper.
 */
package app.protocol.ui.log

internal class LogHelperFactory : (() -> LogHelper) {
    override fun invoke(): LogHelper {
        return LogHelper()
    }
    companion object {
        val instance = LogHelperFactory()
    }
}
