/*
 * Exercises the server list screen against the local API server: the country tree and city
 * expansion, unique ordering with the smart and premium rows on top, the disconnect prompts while
 * connected, the round trip from the home screen's pick to a connected VPN, and speed sorting and
 * live speed tests. setUp fixes shared config and the static VPN state before every test, open
 * waits until the list is loaded and idle, and countries exposes the presenter's country list that
 * several tests read or replace. Waits mix real sleeps with looper idling because loading and
 * speed tests run on background threads.
 */
package tools.soldelor.proxy.free.location.ui

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Transformation
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import app.config.MainConfig
import app.location.choice.ServerPresenter
import app.location.choice.SpeedComparator
import app.vpn.core.CollageDocument
import app.vpn.core.VpnManager
import com.soldelor.proxy.connect.bg.BaseService
import com.soldelor.proxy.connect.bg.VpnService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tools.soldelor.proxy.free.home.ui.MainActivity
import tools.soldelor.proxy.free.location.item.ContinentMode.CountryMode
import tools.soldelor.proxy.free.location.item.ContinentMode.CountryMode.CityMode
import unlimited.securevpn.freevpn.R
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration
import kotlin.concurrent.thread

/** The server list screen on the stubs/ API server's list: tree, pick, speed test. */
@RunWith(RobolectricTestRunner::class)
class LocChoiceScreenTest {

    @Before
    fun setUp() {
        ApiServer.start(ApiServer.DEFAULT_PORT)
        // These flags are set explicitly so each test starts from the same config values.
        MainConfig.getInstance().putBoolean2("test_mtd", false)
        // cached speeds, so opening the list starts no live test of its own
        MainConfig.getInstance().putString2("speed_tr", "country-ZZ-:100")
        MainConfig.getInstance().putBoolean2("usr_ts", false)
        // VpnManager.state is static and one test sets it to Connected, so it is put back to Idle
        // before each test.
        VpnManager.state = BaseService.State.Idle
    }

    /**
     * Polls for up to 15 seconds of wall time, idling the looper 50 ms of virtual time and
     * sleeping 20 ms per pass, then asserts the check so a timeout fails the test.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(check())
    }

    private fun open(): ChoiceActivity {
        val activity = Robolectric.buildActivity(ChoiceActivity::class.java).setup().get()
        // Waits until rows exist and navigationBusy is false, so tests read the list only once
        // both hold.
        waitFor { activity.adapter.items.isNotEmpty() && !activity.navigationBusy }
        return activity
    }

    /**
     * The cast throws if the screen's presenter is not a ServerPresenter.
     */
    private val ChoiceActivity.countries get() = (presenter as ServerPresenter).countryModes

    @Test
    fun showsApiCountriesWithCitiesUnderExpandedCountry() {
        val activity = open()
        // Every row is cast to CountryMode, so this also asserts that before any expansion the
        // list holds only country rows.
        val codes = activity.adapter.items.map { (it.data as CountryMode).countryCode }
        assertEquals("SMART", codes[0])
        assertTrue(codes.containsAll(listOf("US", "DE", "SG")))
        val us = activity.adapter.items.indexOfFirst { (it.data as? CountryMode)?.countryCode == "US" }
        val list = activity.findViewById<RecyclerView>(R.id.rvContent)
        list.scrollToPosition(us)
        // Scrolling only requests the row; the wait runs layout passes until its holder is bound.
        waitFor { list.findViewHolderForAdapterPosition(us) != null }
        val row = list.findViewHolderForAdapterPosition(us)!!.itemView
        row.performClick()
        // Robolectric draws no frames: run the arrow's turn to its end as drawing would
        val turn = row.findViewById<View>(R.id.img_arrow).animation!!
        // The first call starts the animation at now and the second lands past its duration, so it
        // runs to its end; the city rows are expected after that.
        val now = AnimationUtils.currentAnimationTimeMillis()
        turn.getTransformation(now, Transformation())
        turn.getTransformation(now + turn.duration + 1, Transformation())
        // Cities are inserted right after their country: with US at index 5, rows 6 and 7 must be
        // cities.
        waitFor { activity.adapter.items.size > us + 2 && activity.adapter.items[us + 1].data is CityMode }
        val cities = activity.adapter.items.subList(us + 1, us + 3).map { (it.data as CityMode).cityName }
        assertEquals(listOf("New York", "Los Angeles"), cities)
    }

    @Test
    fun anEmptyServerListEmptiesTheRows() {
        val activity = open()
        // Setting an empty list through the item manager must leave the adapter with no rows.
        activity.adapter.getItemManager().setItems(emptyList())
        assertTrue(activity.adapter.items.isEmpty())
    }

    @Test
    fun smartAndPremiumRowsShowTheirNamesAndEachCountryIsListedOnce() {
        val activity = open()
        val codes = activity.countries.map { it.countryCode }
        // distinct() keeps first occurrences in order, so this fails if any country code appears
        // twice.
        assertEquals(codes.distinct(), codes)
        val list = activity.findViewById<RecyclerView>(R.id.rvContent)
        waitFor { list.findViewHolderForAdapterPosition(1) != null }
        // Rows 0 and 1 are the smart and premium entries; their names are read from the bound
        // views.
        val names = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString() }
        assertEquals(listOf(activity.getString(R.string.smart_location), "Premium"), names)
    }

    @Test
    fun whileConnectedPickingACityAndTheSpeedTestAskToDisconnectFirst() {
        // the VPN is up on a profile the app wrote
        VpnManager.writeProfile(CollageDocument().apply { name = "Test"; ip = "127.0.0.1" })
        VpnManager.state = BaseService.State.Connected
        val activity = open()
        // Picks the first free city across all countries, treating a null cityList as empty.
        activity.itemClickListener.onItemClick("all", activity.countries.flatMap { it.cityList ?: emptyList() }.first { it.tag == "free" })
        // While Connected, a pick shows the placeholder instead of switching at once.
        assertEquals(View.VISIBLE, activity.placeholderView!!.visibility)
        activity.findViewById<View>(R.id.img_click_speed).performClick()
        // The speed-test button likewise shows its own panel instead of starting a test.
        assertEquals(View.VISIBLE, activity.speedAdView!!.visibility)
    }

    @Test
    fun pickedCityGoesBackToTheHomeScreenWhichConnectsToIt() {
        // the host's part: the app's bind and start of the VPN service reach a real service
        val app = RuntimeEnvironment.getApplication()
        // A real service instance, created so its binder can answer the app's bindService.
        val service = Robolectric.buildService(VpnService::class.java).create().get()
        // Robolectric hands this binder to any bindService call for that component.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VpnService::class.java),
            service.onBind(Intent("com.github.shadowsocks.SERVICE")))
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.findViewById<View>(R.id.txt_server).performClick()
        // The server row opens the list for a result; the recorded request holds the intent the
        // list is built from below.
        val ask = shadowOf(home).nextStartedActivityForResult
        assertEquals(ChoiceActivity::class.java.name, ask.intent.component!!.className)
        val activity = Robolectric.buildActivity(ChoiceActivity::class.java, ask.intent).setup().get()
        waitFor { activity.adapter.items.isNotEmpty() && !activity.navigationBusy }
        val city = activity.countries.flatMap { it.cityList ?: emptyList() }.first { it.tag == "free" }
        activity.itemClickListener.onItemClick("all", city)
        val result = shadowOf(activity)
        // The list answers with result code 1 and the city's name under key_server, then finishes.
        assertEquals(1, result.resultCode)
        assertEquals(city.cityName, result.resultIntent.getStringExtra("key_server"))
        assertTrue(activity.isFinishing)
        // Delivers that result to the home screen as onActivityResult would.
        shadowOf(home).receiveResult(ask.intent, result.resultCode, result.resultIntent)
        // The chosen city's uuid becomes the profile's host and its country code the profile's
        // name.
        assertEquals(city.uuid, home.serverProfile.host)
        assertEquals(city.countryCode, home.serverProfile.name)
        waitFor {
            // Each pass hands any queued startService intent to the real service, as the system
            // would, until the state reads Connected.
            shadowOf(app).nextStartedService?.let { service.onStartCommand(it, 0, 1) }
            VpnManager.state == BaseService.State.Connected
        }
    }

    /**
     * A free city whose only address is ip; the name doubles as its country name.
     */
    private fun city(name: String, ip: String) = CityMode().apply {
        cityName = name; countryName = name; tag = "free"; ipList = listOf(ip)
    }

    /**
     * A free country holding the given cities in the given order.
     */
    private fun country(code: String, vararg cities: CityMode) = CountryMode().apply {
        countryCode = code; countryName = code; tags = arrayListOf("free"); cityList = cities.toList()
    }

    @Test
    fun sortingBySpeedKeepsSpecialEntriesOnTop() {
        val activity = open()
        val countries = activity.countries
        val specials = countries.filter { it.isSpecial }
        assertTrue(specials.isNotEmpty())
        // Non-special countries get falling speeds 1000, 999, 998 and so on, so an ascending sort
        // must reverse their order.
        countries.filter { !it.isSpecial }.forEachIndexed { i, c -> c.speedMs = 1000 - i }
        activity.sortCountries(false, true)
        waitFor { !activity.navigationBusy }
        // The special entries stay first, as the same objects in the same order.
        assertEquals(specials, countries.take(specials.size))
        val rest = countries.drop(specials.size)
        // within each group (wraps first, then the others) the speeds only go up
        for (group in rest.groupBy { it.belongType == "wraps" }.values) {
            // Compares each group's speeds with their ascending sort, so any step down fails.
            assertEquals(group.map { it.speedMs }.sorted(), group.map { it.speedMs })
        }
        // Every country still has exactly one row after sorting.
        assertEquals(countries.size, activity.adapter.items.count { it.data is CountryMode })
    }

    @Test
    fun liveSpeedTestFillsEveryCityAndUnreachableReadsSlow() {
        val activity = open()
        // The screen's own speed test ends first: its end would stop the one below and mark its cities slow.
        waitFor { activity.findViewById<View>(R.id.layout_ani_bar).visibility == View.GONE }
        // Port 0 lets the system pick a free port; the daemon thread accepts and closes each
        // connection so connects succeed.
        val server = ServerSocket()
        server.bind(InetSocketAddress("127.0.0.1", 0))
        thread(isDaemon = true) { while (true) runCatching { server.accept().close() } }
        // Takes a free port and closes it at once, leaving an address that refuses connections.
        val closed = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).run { val p = localPort; close(); p }
        val open = "127.0.0.1:${server.localPort}"
        // two cities share one address; the third one does not answer
        val a = country("AA", city("A1", open), city("A2", open))
        val b = country("BB", city("B1", "127.0.0.1:$closed"))
        // Replaces the screen's countries so only these three cities are measured.
        activity.countries.clear()
        activity.countries.addAll(listOf(a, b))
        activity.loadLastSpeeds(true)
        waitFor {
            // The wait treats 9999 as not yet measured and lasts until the bar is gone and every
            // city and country BB has a value.
            activity.findViewById<View>(R.id.layout_ani_bar).visibility == View.GONE && b.speedMs != 9999 &&
                (a.cityList!! + b.cityList!!).none { it.speedMs == 9999 }
        }
        server.close()
        // Reachable cities read measured times under 5000 while the refused city reads exactly
        // 5000, and each country matches its cities.
        assertTrue(a.cityList!!.all { it.speedMs < 5000 })
        assertTrue(a.speedMs < 5000)
        assertEquals(5000, b.cityList!![0].speedMs)
        assertEquals(5000, b.speedMs)
        // The result is saved under speed_tr, the same key setUp fills with cached speeds.
        val saved = MainConfig.getInstance().prefs.getString("speed_tr", "")!!
        assertTrue(saved.contains("country-BB-free:5000"))
    }

    @Test
    fun speedOrderPutsSpecialCountriesFirstAndSortsTheOthersBySpeed() {
        val countries = listOf(300, 0, 100).map { ms -> CountryMode().apply { speedMs = ms; isSpecial = ms == 0 } }
        // The special entry also has the lowest speed, so this order holds whether specialness or
        // speed puts it first.
        assertEquals(listOf(0, 100, 300), countries.sortedWith(SpeedComparator()).map { it.speedMs })
    }
}
