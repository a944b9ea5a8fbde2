package app.ad.config

import androidx.room.CoroutinesRoom

/** Stores the given payloads in the paid_upload table, in one transaction. */
suspend fun PaidUploadDao.insertPaidUploads(vararg uploads: PaidUploadInfo) {
    CoroutinesRoom.execute(database, true, InsertPaidUploadsCallable(this, arrayOf(*uploads)))
}
