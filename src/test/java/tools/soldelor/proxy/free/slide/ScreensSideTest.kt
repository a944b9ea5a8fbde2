/*
 * Covers side screens that need no API server: the log viewer reached from About and its decoding,
 * language choice, the FAQ, protocol choice while connected, token handling in the web view, and
 * the wrapping list's forwarding of adapter changes. The VPN state is a shared static, so resetVpn
 * puts it back to Idle after every test.
 */
package tools.soldelor.proxy.free.slide

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.ProfileConfig
import app.feedback.config.MainConfig
import app.splash.ServerConfig
import app.framework.log.DebugLog
import app.vpn.core.VpnManager
import com.soldelor.proxy.connect.bg.BaseService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tools.soldelor.proxy.free.connect.StatisticFilter
import tools.soldelor.proxy.free.home.view.WrapRecyclerView
import tools.soldelor.proxy.free.slide.log.LogActivity
import unlimited.securevpn.freevpn.R
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScreensSideTest {
    /**
     * Runs the tasks already due on the main looper without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun resetVpn() {
        VpnManager.state = BaseService.State.Idle
    }

    @Test
    fun threeTapsOnVersionOpenLogsAndBatDecodeShowsPlainLines() {
        val log = File(DebugLog.getLogDir(), "proxy_test.bat")
        // Two encrypted lines are written back to back, with no separator between them.
        log.writeText(StatisticFilter.encrypt("first line")!! + StatisticFilter.encrypt("second line")!!)
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val version = about.findViewById<View>(R.id.tv_version)
        // Three taps on the version text open the log screen.
        repeat(3) { version.performClick() }
        val started = shadowOf(about).nextStartedActivity
        assertEquals(LogActivity::class.java.name, started.component?.className)

        // Built from the very intent About started, with its extras.
        val logs = Robolectric.buildActivity(LogActivity::class.java, started).setup().get()
        idle()
        val rows = logs.findViewById<LinearLayout>(R.id.layout_logs)
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_name).text == "proxy_test.bat" }
        row.performClick()
        idle()
        val content = logs.findViewById<TextView>(R.id.tv_content)
        // Before decoding, the file shows as stored: some text, but not the plain line.
        assertTrue(content.text.toString().isNotEmpty() && !content.text.contains("first line"))
        logs.findViewById<View>(R.id.img_decode).performClick()
        // Decoding yields both lines joined, exactly as they were written.
        assertEquals("first linesecond line", content.text.toString())
    }

    @Test
    fun pickedLanguageIsSavedAndUsedByTheNextScreen() {
        val controller = Robolectric.buildActivity(LanguageActivity::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.recycler_view)
        // Laid out by hand so the rows read below have bound holders.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        val codes = controller.get().resources.getStringArray(R.array.language_code)
        // The row position is taken to equal the code's index in language_code.
        list.findViewHolderForAdapterPosition(codes.indexOf("es"))!!.itemView.performClick()
        idle()
        assertEquals("es", MainConfig.getInstance().currentLanguage)
        assertTrue(controller.get().isFinishing)
        val next = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The next screen built picks up the saved language in its configuration.
        assertEquals("es", next.resources.configuration.locales.get(0).language)
    }

    @Test
    fun faqExpandsAnAnswer() {
        val help = Robolectric.buildActivity(HelpCenterActivity::class.java).setup().get()
        val list = help.findViewById<RecyclerView>(R.id.rv_content)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val before = list.adapter!!.itemCount
        // Index of the last question, whose answer the expanded row must show.
        val question = help.resources.getStringArray(R.array.question).size - 1
        // The last bound row with a question view, so the tap hits the final question.
        val holder = (0 until before).map { list.findViewHolderForAdapterPosition(it)!! }
            .last { it.itemView.findViewById<View>(R.id.tv_question) != null }
        holder.itemView.performClick()
        // Laid out again so the inserted answer row gets a holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // Expanding adds exactly one row, placed at the end because the last question was tapped.
        assertEquals(before + 1, list.adapter!!.itemCount)
        val answer = list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!
        assertEquals(help.resources.getStringArray(R.array.answer)[question],
            answer.itemView.findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun protocolBWhileConnectedAsksFirstThenSavesB() {
        VpnManager.state = BaseService.State.Connected
        ProfileConfig.getInstance().proxyMode = "A"
        val controller = Robolectric.buildActivity(ProtocolActivity::class.java).setup()
        val activity = controller.get()
        // While Connected, picking D does not switch at once but shows the confirm panel.
        activity.findViewById<RadioButton>(R.id.protocol_d).performClick()
        val panel = activity.adView!!
        assertEquals(View.VISIBLE, panel.visibility)
        // Cancel keeps A; the next pick (B) is the one confirmed, not the first one (D).
        panel.findViewById<View>(R.id.btn_i_cancel).performClick()
        assertEquals("A", ProfileConfig.getInstance().proxyMode)
        activity.findViewById<RadioButton>(R.id.protocol_b).performClick()
        assertEquals(View.VISIBLE, panel.visibility)
        panel.findViewById<View>(R.id.btn_i_confirm).performClick()
        assertEquals("B", ProfileConfig.getInstance().proxyMode)
        // Result code 6 and the finish follow only the confirmed change.
        assertEquals(6, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun webViewGivesTheTokenOnlyToTheApisOwnHost() {
        ProfileConfig.getInstance().putString("token", "tk1")
        val home = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Starts the web view the way callers do and returns the URL it loaded.
        fun load(url: String): String? {
            WebViewActivity.start(home, url)
            val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            return shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl
        }
        val own = "https://${ServerConfig.host}/page?x=1"
        // The API's own host gets the token appended with an ampersand after its existing query.
        assertEquals("$own&token=tk1", load(own))
        // An outside site, such as a speed test link, gets no token.
        assertEquals("http://myspeed.etisalat.ae/?", load("http://myspeed.etisalat.ae/"))
    }

    @Test
    fun wrapListPassesWholeRangesOnAndTakesANullAdapter() {
        // Built from the application context alone, outside any activity.
        val list = WrapRecyclerView(RuntimeEnvironment.getApplication())
        val source = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 5
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        list.adapter = source
        val seen = ArrayList<String>()
        // The observer sits on the wrapper rather than the source, so every entry recorded was
        // forwarded.
        list.wrapAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { seen.add("+$positionStart,$itemCount") }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { seen.add("-$positionStart,$itemCount") }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { seen.add("~$positionStart,$itemCount") }
        })
        source.notifyItemRangeInserted(0, 3)
        source.notifyItemRangeChanged(1, 2)
        source.notifyItemRangeRemoved(0, 2)
        // With no extra rows around the source, each range arrives with the same start and count,
        // in call order.
        assertEquals(listOf("+0,3", "~1,2", "-0,2"), seen)
        // A null adapter must be accepted and read back as null.
        list.adapter = null
        assertNull(list.adapter)
    }
}
