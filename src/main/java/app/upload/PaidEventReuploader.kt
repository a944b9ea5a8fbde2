/*
 * Loads every stored row of paid_upload through Room and resends each payload as a "Paid" event
 * through EventReporter. It records "fail" or "success" in EventTracker, and deletes a row only
 * when sending returns exactly 0.
 */
package app.upload

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.analytics.EventTracker
import app.ad.config.DeletePaidUploadsCallable
import app.ad.config.LoadPaidUploadsCallable
import app.data.paid.PaidDatabase
import app.data.paid.PaidUpload
import common.util.DebugLog
import kotlinx.coroutines.CoroutineScope

internal class PaidEventReuploader(private val scope: CoroutineScope) {

    suspend fun reupload() {
        val dao = PaidDatabase.instance.paidUploadDao()
        val sql = "SELECT * FROM paid_upload"
        // The query has no bind parameters, hence 0 arguments.
        val query = RoomSQLiteQuery.acquire(sql, 0)
        val uploads = CoroutinesRoom.execute(dao.db, false, LoadPaidUploadsCallable(dao, query)) as List<PaidUpload>
        DebugLog.log("AdEventRequest", "获取本地上传失败的Paid事件，size: ${uploads.size}")
        for (upload in uploads) {
            val payload = upload.payload
            val result = EventReporter.instance.sendEvent(payload, "Paid")
            EventTracker.getInstance().logEvent("ltv_reupload", "result", if (result < 0) "fail" else "success")
            // A positive result is logged as "success" but keeps the row, so it is sent again on
            // the next run.
            if (result == 0) {
                DebugLog.flush()
                val records = arrayOf(upload)
                CoroutinesRoom.execute(dao.db, true, DeletePaidUploadsCallable(dao, records))
            }
        }
    }
}
