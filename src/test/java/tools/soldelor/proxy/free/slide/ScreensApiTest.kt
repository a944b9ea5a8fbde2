/*
 * Checks the About, IP and feedback screens against the local API server, whose injected failures
 * and recorded posts let each test steer and inspect the calls. startServer clears earlier posted
 * bodies so assertions see only this test's uploads, and waitFor runs the main looper between real
 * sleeps until background answers have posted back.
 */
package tools.soldelor.proxy.free.slide

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import app.dialog.TipDialog
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unlimited.securevpn.freevpn.R
import java.io.File

/** The side screens that talk to the API (served by the stubs/ API server on 127.0.0.1). */
@RunWith(RobolectricTestRunner::class)
class ScreensApiTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(ApiServer.DEFAULT_PORT)
        server.clearPosted()
    }

    /** Runs the main looper until check holds (background calls post their answers there). */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < end) {
            // idle() runs only tasks already due and does not move the looper clock.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(check())
    }

    /**
     * Reads the text of part, tv_value by default, inside the row view with the given id.
     */
    private fun Activity.row(id: Int, part: Int = R.id.tv_value) =
        findViewById<View>(id).findViewById<TextView>(part).text.toString()

    @Test
    fun checkForUpdateShowsTheApisAnswer() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The next call to app/update answers 500, so the first check shows the connection failure
        // dialog.
        server.failNext("app/update", 500, 1)
        about.findViewById<View>(R.id.check_for_update).performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        val alert = ShadowDialog.getLatestDialog() as TipDialog
        // The failure text has the support email string inserted into it.
        assertEquals(about.getString(R.string.connect_server_fail, about.getString(R.string.home_email)), alert.detail)
        alert.dismiss()

        // The expected title and text come from the same data file the server answers with.
        val update = JsonParser.parseString(File(ApiServer.baseDir(), "data/update.json").readText()).asJsonObject
        about.findViewById<View>(R.id.check_for_update).performClick()
        // findViewById returns null until the upgrade views are shown, so this waits for the
        // update answer.
        waitFor { about.findViewById<TextView>(R.id.upgrade_tip) != null }
        val content = update.getAsJsonArray("contents")[0].asJsonObject
        assertEquals(content["title"].asString, about.findViewById<TextView>(R.id.upgrade_tip).text.toString())
        assertEquals(content["content"].asString, about.findViewById<TextView>(R.id.upgrade_content).text.toString())
    }

    @Test
    fun ipScreenShowsTheApisAnswerThenFallsBackToTheJsonService() {
        val ip = Robolectric.buildActivity(IPActivity::class.java).setup().get()
        waitFor { ip.row(R.id.item_ip).isNotEmpty() }
        // The API answer fills the IP, the country's full name and the app name as provider.
        assertEquals("127.0.0.1", ip.row(R.id.item_ip))
        assertEquals("United States", ip.row(R.id.item_country))
        assertEquals(ip.getString(R.string.app_name), ip.row(R.id.item_provider))

        // With the next five ip/query calls failing, the refresh has to take its answer from the
        // json service, which gives a country code and a city.
        server.failNext("ip/query", 500, 5)
        ip.findViewById<View>(R.id.img_refresh).performClick()
        // A changed provider is the sign that the fallback answer has arrived.
        waitFor { ip.row(R.id.item_provider) != ip.getString(R.string.app_name) }
        assertEquals("US", ip.row(R.id.item_country))
        assertEquals("New York", ip.row(R.id.item_city))

        // Every lookup failing ends the loading with a message instead of spinning.
        server.failNext("ip/query", 500, 5)
        server.failNext("json", 500, 10)
        ip.findViewById<View>(R.id.img_refresh).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == ip.getString(R.string.connection_failed) }
        // The loading panel must be hidden, not left spinning.
        assertEquals(View.GONE, ip.findViewById<View>(R.id.layout_loading).visibility)
    }

    @Test
    fun feedbackRefusesAnEmptyEmailAndUploadsAFilledForm() {
        // The feedback folders, as the splash makes them at every start.
        FeedbackActivity.recreateDirs(false, arrayOf(FeedbackActivity.FEEDBACK_DIR, FeedbackActivity.ZIP_DIR))
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        feedback.findViewById<View>(R.id.layout_request).performClick()
        val types = feedback.findViewById<RecyclerView>(R.id.recyclerview_type)
        // The list is measured and laid out by hand so the holder read on the next line is bound.
        types.measure(0, 0); types.layout(0, 0, 1080, 1000)
        types.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_content).performClick()
        feedback.findViewById<EditText>(R.id.edit_content).setText("The VPN does not connect")
        feedback.findViewById<EditText>(R.id.edit_email).setText("")
        feedback.findViewById<View>(R.id.tv_submit).performClick()
        // An empty email is refused before any call, so nothing reaches feedback/upload.
        assertEquals(feedback.getString(R.string.feedback_tip_email), ShadowToast.getTextOfLatestToast())
        assertTrue(server.posted("feedback/upload").isEmpty())

        feedback.findViewById<EditText>(R.id.edit_email).setText("user@mail.test")
        feedback.findViewById<View>(R.id.tv_submit).performClick()
        // The tip panel is checked for its text, since the visible panel alone does not tell
        // success from failure.
        waitFor { feedback.findViewById<View>(R.id.layout_error_tip).visibility == View.VISIBLE }
        assertEquals(feedback.getString(R.string.send_success), feedback.findViewById<TextView>(R.id.tv_failed).text.toString())
        // All recorded bodies are joined, so the check holds whichever post carries the fields.
        val sent = server.posted("feedback/upload").joinToString()
        assertTrue(sent, sent.contains("The VPN does not connect") && sent.contains("user@mail.test"))
    }

    @Test
    fun aDeletedPhotoLeavesTheFeedbackFolder() {
        FeedbackActivity.recreateDirs(false, arrayOf(FeedbackActivity.FEEDBACK_DIR, FeedbackActivity.ZIP_DIR))
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // What a picked photo leaves: its file in the folder the submit zips and uploads.
        val photo = File(FeedbackActivity.FEEDBACK_DIR, "feedback.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Set directly, as picking a photo would.
        feedback.imageFile = photo
        feedback.findViewById<View>(R.id.img_delete).performClick()
        assertFalse(photo.exists())
    }
}
