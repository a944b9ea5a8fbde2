package tools.nownetmobi.proxy.free.tools.applock.ui.security

import app.applock.list.AppLockAdapter
import app.applock.list.AppLockItemViewState
import io.reactivex.functions.Consumer

/**
 * A failed row build leaves the list as it was.
 */
internal class AppLockErrorConsumer(private val adapter: AppLockAdapter, private val apps: List<AppLockItemViewState>) :
    Consumer<Throwable> {
    override fun accept(error: Throwable) {
        error.printStackTrace()
    }
}
