/*
 * Runs on subscribe and emits the grouped rows once through onSuccess. The order within each group
 * follows the order of apps.
 */
package tools.nownetmobi.proxy.free.tools.applock.ui.security

import app.applock.list.AppLockAdapter
import app.applock.list.AppLockItemHeaderViewState
import app.applock.list.AppLockItemViewState
import app.applock.list.AppLockListItem
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import tools.soldelor.proxy.free.base.APP
import unlimited.securevpn.freevpn.R

/**
 * Builds the rows: the locked apps under one header, the others under a second one.
 */
internal class AppLockSourceSingle(private val adapter: AppLockAdapter, private val apps: List<AppLockItemViewState>) :
    SingleOnSubscribe<List<AppLockListItem>> {
    override fun subscribe(emitter: SingleEmitter<List<AppLockListItem>>) {
        // The header strings come from the application context.
        val context = APP.appContext
        val rows = ArrayList<AppLockListItem>()
        val locked = apps.filter { it.checked }
        val unlocked = apps.filter { !it.checked }
        // A header is added only for a non-empty group: e.g. 2 locked and 3 unlocked apps give 7
        // rows, while 5 apps that are all unlocked give 6.
        if (locked.isNotEmpty()) {
            rows.add(AppLockItemHeaderViewState(context.getString(R.string.locked_apps)))
            rows.addAll(locked)
        }
        if (unlocked.isNotEmpty()) {
            rows.add(AppLockItemHeaderViewState(context.getString(R.string.unlocked_apps)))
            rows.addAll(unlocked)
        }
        emitter.onSuccess(rows)
    }
}
