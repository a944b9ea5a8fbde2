package vpn.free.proxy.app.applock.data

import app.proxy.free.core.tools.applock.data.db.AppLockDatabase

/**
 * Entry to the app lock store.
 */
object AppLockRepository {
    val dataSource: PatternDataSource
        get() = PatternDataSource(AppLockDatabase.getDatabase().patterns())
}
