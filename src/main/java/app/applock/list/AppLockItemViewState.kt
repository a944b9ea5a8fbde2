package app.applock.list

import app.applock.model.InstalledApp

/**
 * An app row; checked means the app is locked.
 */
class AppLockItemViewState(@JvmField val info: InstalledApp, @JvmField var checked: Boolean = false) : AppLockListItem() {
    /** The names the app lock list reads. */
    val source: InstalledApp get() = info
    val locked: Boolean get() = checked
    val isLocked: Boolean get() = checked
}

typealias AppLockItemItemViewState = AppLockItemViewState
