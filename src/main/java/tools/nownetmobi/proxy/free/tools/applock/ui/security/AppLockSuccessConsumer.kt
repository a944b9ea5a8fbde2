/*
 * Replaces the adapter's whole item list with the emitted rows.
 */
package tools.nownetmobi.proxy.free.tools.applock.ui.security

import app.applock.list.AppLockAdapter
import app.applock.list.AppLockItemViewState
import app.applock.list.AppLockListItem
import io.reactivex.functions.Consumer

/**
 * Puts the built rows into the adapter on the main thread.
 */
internal class AppLockSuccessConsumer(private val adapter: AppLockAdapter, private val apps: List<AppLockItemViewState>) :
    Consumer<List<AppLockListItem>> {
    override fun accept(rows: List<AppLockListItem>) {
        // Clear then addAll swaps every row, so a full-list notify is used rather than per-item
        // updates.
        adapter.items.clear()
        adapter.items.addAll(rows)
        adapter.notifyDataSetChanged()
    }
}
