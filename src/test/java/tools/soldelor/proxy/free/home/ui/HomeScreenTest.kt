/*
 * Drives MainActivity through connect, disconnect, failure dialogs, result pages, menu entries and
 * the promotion, against a local ApiServer and a real VpnService. The service is bound through
 * Robolectric and started by the test only when the app asks for it. waitFor pumps the main looper
 * while doing the host's and the user's part: it starts the requested services, records
 * result-page intents and closes ad activities once the VPN start has ended. setUp resets the
 * singletons that outlive each test's app, and tearDown clears the receiver registry, so tests do
 * not see each other's state.
 */
package tools.soldelor.proxy.free.home.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import app.broadcast.ReceiverRegistry
import app.config.ProfileConfig
import app.feedback.config.MainConfig
import app.dialog.TipDialog
import app.vpn.core.VpnManager
import app.evvodor.VpnManager as ConnectHelper
import app.proxy.state.ActiveState
import app.proxy.state.ConnectFailedState
import app.proxy.state.IdleState
import app.proxy.state.PassiveState
import app.proxy.state.StateMachine
import com.soldelor.proxy.connect.bg.BaseService
import com.soldelor.proxy.connect.bg.VpnService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import tools.soldelor.proxy.free.ad.AdActivity
import tools.soldelor.proxy.free.slide.LanguageActivity
import tools.soldelor.proxy.free.slide.TermsActivity
import unlimited.securevpn.freevpn.R
import java.time.Duration

/** The home screen (connect, disconnect, failures, result page, dialogs) against the stubs/ API server, with the VPN service run by the host. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private lateinit var server: ApiServer
    private lateinit var service: VpnService
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = ApiServer.start(ApiServer.DEFAULT_PORT)
        server.reset()
        // Clearing every saved profile setting also removes any chosen city, so the tests that
        // need one save it themselves.
        ProfileConfig.getInstance().prefs.edit().clear().commit()
        // main_config outlives one test's app too: no language chosen, no marquee shown yet.
        MainConfig.getInstance().sharedPreferences.edit().remove("current_language").remove("mar_id").commit()
        // The VPN state lives in objects that outlive one test's app.
        VpnManager.state = BaseService.State.Idle
        // Clears the start guard and puts the connect-ad state back to passive, so no earlier
        // connect is seen as in progress.
        VpnManager.startGuard.set(false)
        ConnectHelper.adManager.state = PassiveState()
        // The host's part: the app's bind and start of the VPN service reach a real service.
        service = Robolectric.buildService(VpnService::class.java).create().get()
        // Binds to the VpnService component get this service's binder. Its onStartCommand runs
        // only through startVpnIfAsked.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VpnService::class.java),
            service.onBind(Intent("com.github.shadowsocks.SERVICE")))
    }

    /** The app's bus outlives one test's app too: an earlier test's home screen must not hear this one's broadcasts. */
    @After
    fun tearDown() = ReceiverRegistry.receivers.clear()

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Collects result-page intents found by waitFor. It is cleared before a disconnect so that the
     * connect's page is not taken for the disconnect's.
     */
    private val resultPages = ArrayList<Intent>()

    /** Run by the host just before it starts the VPN service the app asked for. */
    private var beforeVpnStart = {}

    /**
     * Drains every queued service start, since the sequence ends at the first null. Only
     * VpnService starts reach the service, and all others are dropped.
     */
    private fun startVpnIfAsked() = generateSequence { shadowOf(app).nextStartedService }.forEach {
        if (it.component?.className == VpnService::class.java.name) { beforeVpnStart(); service.onStartCommand(it, 0, 1) }
    }

    /**
     * Runs the main looper until check holds, doing the host's and the user's part meanwhile: the
     * VPN service is started when the app asks, and the ad the app shows around a connect is closed.
     */
    private fun waitFor(home: MainActivity, check: () -> Boolean) {
        // The loop is capped at 30 s of wall time. Each pass advances 200 ms of looper time, and
        // the final assert reports a check that never held.
        val end = System.currentTimeMillis() + 30_000
        while (!check() && System.currentTimeMillis() < end) {
            startVpnIfAsked()
            generateSequence { shadowOf(home).nextStartedActivity }.forEach {
                if (it.component?.className == ResultNewActivity::class.java.name) resultPages.add(it)
                if (it.component?.className == AdActivity::class.java.name) {
                    // Ten seconds of looper time run out the ad's countdown before the wait for
                    // the VPN start. Back then closes the ad.
                    val ad = Robolectric.buildActivity(AdActivity::class.java, it).setup().get()
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
                    // The ad's countdown outlasts the VPN start: it is closed once the start has ended.
                    startVpnIfAsked()
                    while (service.data.state == BaseService.State.Connecting && System.currentTimeMillis() < end) {
                        shadowOf(Looper.getMainLooper()).idle()
                        Thread.sleep(10)
                    }
                    ad.onBackPressed()
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    /** The result page the home screen opened, built from its intent. */
    private fun resultPage(home: MainActivity, connected: Boolean): ResultNewActivity {
        waitFor(home) { resultPages.isNotEmpty() }
        val intent = resultPages.last()
        // The default is the opposite of the expected value, so a missing extra also fails the
        // check.
        assertEquals(connected, intent.getBooleanExtra("key_result_type", !connected))
        return Robolectric.buildActivity(ResultNewActivity::class.java, intent).setup().get()
    }

    /** Opens the home menu and picks the entry with the given title. */
    private fun pickFromMenu(home: MainActivity, title: Int) {
        home.findViewById<View>(R.id.btn_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The first item whose title matches the localized string is used. If none matches, first
        // throws and fails the test.
        val item = (0 until menu.menu.size()).map { menu.menu.getItem(it) }.first { it.title == home.getString(title) }
        // The menu listener is called directly, without a view click.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(item)
    }

    private fun connectTo(home: MainActivity) {
        home.findViewById<View>(R.id.btn_connect).performClick()
        waitFor(home) { VpnManager.state == BaseService.State.Connected }
    }

    @Test
    fun connectToChosenServerEndsConnectedAndShowsItsCity() {
        // Saves the chosen city in the format the app reads. The result page must then show
        // Frankfurt.
        ProfileConfig.getInstance().prefs.edit().putString("current_profile_city", "DE,Frankfurt,Frankfurt,de-fra-1,true,false,,").commit()
        val home = home()
        connectTo(home)
        assertEquals(BaseService.State.Connected, service.data.state)
        val result = resultPage(home, true)
        assertEquals("Frankfurt", result.findViewById<TextView>(R.id.txt_city).text.toString())
    }

    @Test
    fun smartConnectPicksAServerFromTheApisList() {
        val home = home()
        connectTo(home)
        // With no city saved, smart connect must pick a profile whose city is one of these four.
        val city = VpnManager.currentProfile!!.city
        assertTrue(city, listOf("New York", "Los Angeles", "Frankfurt", "Singapore").contains(city))
    }

    @Test
    fun disconnectEndsStoppedSendsTheSessionsUsageAndOpensTheResultPageAndConnectingAgainGoesToTheSameCity() {
        val home = home()
        connectTo(home)
        val profile = VpnManager.currentProfile!!
        val city = profile.city
        // The 50 ms sleep makes the session last at least that long, and the report's "deacon"
        // value is later asserted to be at least 50.
        Thread.sleep(50)
        // disconnect shows a confirmation, and disconnect_ok confirms it.
        home.disconnect(true, "test")
        home.findViewById<View>(R.id.disconnect_ok).performClick()
        resultPages.clear()
        waitFor(home) { VpnManager.state == BaseService.State.Stopped && service.data.state == BaseService.State.Stopped }
        resultPage(home, false)
        // The report with the session's figures (tauts 1), not a placeholder one.
        val usage = { server.posted("report/ss_use/").map(::JSONObject).firstOrNull { it.getInt("tauts") == 1 } }
        waitFor(home) { usage() != null }
        // The usage report must carry the connected profile's address and region.
        assertEquals(profile.address, usage()!!.getString("smooch"))
        assertEquals(profile.region, usage()!!.getString("boyish"))
        assertTrue(usage()!!.getLong("deacon") >= 50)
        // Connecting again must reuse the city of the session just ended.
        connectTo(home)
        assertEquals(city, VpnManager.currentProfile!!.city)
    }

    @Test
    fun connectWithNetworkOffShowsTheNoNetworkDialog() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network and no server, so nothing the connect needs can be reached.
        shadowOf(cm).setActiveNetworkInfo(null)
        server.stop()
        ProfileConfig.getInstance().prefs.edit().putString("current_profile_city", "DE,Frankfurt,Frankfurt,de-fra-1,true,false,,").commit()
        val home = home()
        home.findViewById<View>(R.id.btn_connect).performClick()
        waitFor(home) { ShadowDialog.getLatestDialog() is TipDialog }
        val dialog = ShadowDialog.getLatestDialog() as TipDialog
        assertEquals(home.getString(R.string.connection_failed), dialog.title)
    }

    @Test
    fun refusedVpnStartEndsOnTheFailureDialogNotTheConnectedPage() {
        ProfileConfig.getInstance().prefs.edit().putString("current_profile_city", "DE,Frankfurt,Frankfurt,de-fra-1,true,false,,").commit()
        // The server stops just as the service starts with the saved profile: the engine's connect is refused.
        beforeVpnStart = { if (VpnManager.currentProfile != null) server.stop() }
        val home = home()
        home.findViewById<View>(R.id.btn_connect).performClick()
        val serverFailed = home.getString(R.string.connect_server_fail, home.getString(R.string.home_email))
        waitFor(home) { (ShadowDialog.getLatestDialog() as? TipDialog)?.detail == serverFailed }
        assertEquals(BaseService.State.Stopped, VpnManager.state)
        // Checks the intents already recorded plus any still queued. None may be a result page
        // marked as connected.
        val opened = resultPages + generateSequence { shadowOf(home).nextStartedActivity }
        assertTrue(opened.none { it.component?.className == ResultNewActivity::class.java.name && it.getBooleanExtra("key_result_type", false) })
    }

    @Test
    fun serverFullAnswerAfterTheConnectAdIsCachedShowsTheServerFullDialogWhoseRetryConnects() {
        ProfileConfig.getInstance().prefs.edit().putString("current_profile_city", "DE,Frankfurt,Frankfurt,de-fra-1,true,false,,").commit()
        // Answered once the connect ad is cached (the first poll, after 1 s).
        server.failNext("server/use", 404, 1, 1500)
        val home = home()
        home.findViewById<View>(R.id.btn_connect).performClick()
        waitFor(home) { (ShadowDialog.getLatestDialog() as? TipDialog)?.title == home.getString(R.string.server_full) }
        // After the server-full answer, the state text is back to idle.
        assertEquals(home.getString(R.string.home_state_idle), home.findViewById<TextView>(R.id.txt_connect_state).text.toString())
        // The dialog's confirm button retries, and this time the connect must succeed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_i_confirm).performClick()
        waitFor(home) { VpnManager.state == BaseService.State.Connected }
    }

    @Test
    fun choosingALanguageShowsTheHomeScreenInIt() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        pickFromMenu(home.get(), R.string.home_menu_language)
        val languages = Robolectric.buildActivity(LanguageActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = languages.findViewById<RecyclerView>(R.id.recycler_view)
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_name).text == "Español" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The same activity object must now show the Spanish connect prompt.
        assertEquals("Toca para conectar", home.get().findViewById<TextView>(R.id.txt_connect_state).text.toString())
    }

    @Test
    fun upgradeAnswerNewerThanTheAppShowsTheUpgradeDialogWhoseUpgradeOpensTheStore() {
        val home = home()
        waitFor(home) { ShadowDialog.getLatestDialog() is TipDialog }
        val dialog = ShadowDialog.getLatestDialog() as TipDialog
        // The title must show 1.5.0, the version in the server's upgrade answer.
        assertTrue(dialog.title.contains("1.5.0"))
        // Cancel must start nothing. The dialog is then shown again so that confirm can be tried,
        // and confirm must open the store page for this package.
        dialog.findViewById<View>(R.id.btn_i_cancel).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        dialog.show()
        dialog.findViewById<View>(R.id.btn_i_confirm).performClick()
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith("id=" + home.packageName))
    }

    @Test
    fun menuTermsShowsTheTerms() {
        val home = home()
        pickFromMenu(home, R.string.home_menu_terms)
        val terms = Robolectric.buildActivity(TermsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertTrue(terms.findViewById<TextView>(R.id.txt_content).text.startsWith("Terms of Service"))
    }

    @Test
    fun marqueeAnswerShowsItsText() {
        val home = home()
        waitFor(home) { home.findViewById<View>(R.id.tv_marquee_tip).visibility == View.VISIBLE }
        assertEquals("New servers in Singapore are online.", home.findViewById<TextView>(R.id.tv_marquee_tip).text.toString())
    }

    @Test
    fun menuOpensThePromotionWhoseTouchOpensTheStorePageAndReturnsDone() {
        val home = home()
        pickFromMenu(home, R.string.home_menu_promotion)
        val promo = Robolectric.buildActivity(PromotionAdActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // A touch down on the video player must open the store page for adUrl. It must also set
        // result code 4 with done set to true, and finish the promotion.
        promo.mVideoPlayer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith("id=" + promo.adUrl))
        assertEquals(4, shadowOf(promo).resultCode)
        assertTrue(shadowOf(promo).resultIntent.getBooleanExtra("done", false) && promo.isFinishing)
    }

    @Test
    fun connectAdStatesRunAHandedOverRetryOnceWhenTheAdEnds() {
        var retries = 0
        // The machine starts in ConnectFailedState holding a retry. Passing through IdleState and
        // then into ActiveState twice must run that retry exactly once and leave the machine in
        // ActiveState.
        val machine = StateMachine(ConnectFailedState { retries++ })
        machine.state.transition(machine, IdleState {})
        repeat(2) { machine.state.transition(machine, ActiveState()) }
        assertEquals(1, retries)
        assertTrue(machine.state is ActiveState)
    }
}
