package app.proxy.free.core.tools.applock.data.db.lockedapp

import app.applock.model.locked.LockedApp

/**
 * Row of the `locked_app` table.
 */
class LockedAppEntity(packageName: String?) : LockedApp(packageName)
