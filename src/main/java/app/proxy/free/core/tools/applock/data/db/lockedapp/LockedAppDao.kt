package app.proxy.free.core.tools.applock.data.db.lockedapp

/**
 * The locked apps. Writes go through the generated implementation's insertion adapter and delete
 * statement.
 */
interface LockedAppDao {
    fun getLockedApps(): List<LockedAppEntity>

    fun count(): Int
}
