/*
 * Checks that a paid ad event which cannot be uploaded is kept and sent later. LtvUploadJob posts
 * the event to info/events and, once both attempts fail, stores the JSON payload in the
 * paid_upload table. PaidEventReuploader then posts each stored row again and deletes it, so the
 * table ends empty.
 */
package app.upload

import apiserver.ApiServer
import app.ad.config.SecureDbHolder
import app.ad.nativead.AdMobNativeAd
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tools.soldelor.proxy.free.ad.adenum.AdPosition

@RunWith(RobolectricTestRunner::class)
class AdsPaidEventTest {
    /**
     * Reads every stored payload from paid_upload in row order. List(c.count) advances the cursor
     * once per row before reading column 0.
     */
    private fun stored() = SecureDbHolder.database.openHelper.readableDatabase
        .query("SELECT data FROM paid_upload").use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }

    @Test
    fun failedPaidEventIsStoredThenReuploadedAndDeleted() {
        val server = ApiServer.start(ApiServer.DEFAULT_PORT)
        // Clears posts recorded earlier, so the count of two below counts only this job's
        // attempts.
        server.clearPosted()
        // The upload and its one retry both fail.
        server.failNext("info/events", 500, 2)
        val ad = AdMobNativeAd(AdPosition.HOME_NATIVE, 1)
        ad.placementId = "ca-app-pub-0000000000000000/0000000005"
        runBlocking {
            LtvUploadJob(ad.placementId, "HomeNative", "native", true, 1, 1500L, "USD", "adapter", 0, "US").run()
        }
        val payload = stored().single()
        val event = JsonParser.parseString(payload).asJsonObject
        assertEquals("co_ad", event.get("nm").asString)
        // Both failed attempts reached the server and were recorded.
        assertEquals(2, server.posted("info/events").size)

        // The next start sends it again and deletes the row.
        runBlocking { PaidEventReuploader(CoroutineScope(Dispatchers.IO)).reupload() }
        // The resent body must equal the stored payload exactly.
        assertEquals(payload, server.posted("info/events").last())
        assertTrue(stored().isEmpty())
    }
}
