package app.applock.model.locked

/**
 * An app under lock, by package name.
 */
open class LockedApp(@JvmField val packageName: String?)
