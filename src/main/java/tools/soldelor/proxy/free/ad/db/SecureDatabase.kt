/*
 * Room database at schema version 1 whose only entity is PaidUploadInfo. Room generates the
 * paidUploadDao accessor.
 */
package tools.soldelor.proxy.free.ad.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.ad.config.PaidUploadDao
import app.ad.config.PaidUploadInfo

@Database(entities = [PaidUploadInfo::class], version = 1)
abstract class SecureDatabase : RoomDatabase() {
    abstract fun paidUploadDao(): PaidUploadDao
}
