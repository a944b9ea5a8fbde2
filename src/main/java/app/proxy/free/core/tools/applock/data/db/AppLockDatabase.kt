/*
 * Keeps one Room database per process in the file "app_lock_db". The file is opened with the
 * application context on the first getDatabase call, and each table has its own DAO.
 */
package app.proxy.free.core.tools.applock.data.db

import androidx.room.Room
import androidx.room.RoomDatabase
import app.proxy.free.core.tools.applock.data.db.lockedapp.LockedAppDao
import app.proxy.free.core.tools.applock.data.db.pattern.PatternDao
import tools.soldelor.proxy.free.base.APP

/**
 * App lock store: the locked apps and the unlock pattern.
 */
abstract class AppLockDatabase : RoomDatabase() {
    abstract fun lockedApps(): LockedAppDao

    abstract fun patterns(): PatternDao

    companion object {
        @Volatile
        private var instance: AppLockDatabase? = null

        /**
         * Double-checked locking. The volatile read skips the lock once the instance is set. The
         * second check inside the lock stops two first callers from each building a database over
         * the same file.
         */
        fun getDatabase(): AppLockDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(APP.appContext, AppLockDatabase::class.java, "app_lock_db").build()
                .also { instance = it }
        }
    }
}
