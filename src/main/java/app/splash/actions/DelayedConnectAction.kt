/*
 * Defers a connect-error report: invoking it passes the stored result code, cache flag, source and
 * start time to presenter.handleConnectError.
 */
package app.splash.actions

class DelayedConnectAction(
    private val presenter: MainPresenter,
    private val resultCode: Int,
    private val useCache: Boolean,
    private val forceRetry: Boolean,
    private val source: String?,
    private val label: String?,
    private val startTime: Long
) : () -> Unit {
    override fun invoke() {
        presenter.handleConnectError(resultCode, useCache, source, startTime)
    }
}
