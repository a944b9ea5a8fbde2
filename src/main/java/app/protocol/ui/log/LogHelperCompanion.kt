/*
 * Exposes the shared lazily created LogHelper; each read returns that one object.
 */
package app.protocol.ui.log

internal class LogHelperCompanion {
    val instance: LogHelper
        get() = LogHelper.instance
}
