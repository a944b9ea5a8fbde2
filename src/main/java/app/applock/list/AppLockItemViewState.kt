package app.applock.list

import app.applock.model.InstalledApp

/**
 * An app row; checked means the app is locked.
 */
class AppLockItemViewState(@JvmField val info: InstalledApp, @JvmField var checked: Boolean = false) : AppLockListItem()
