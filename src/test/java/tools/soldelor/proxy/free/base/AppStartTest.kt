/*
 * Checks what the Application sets up at start and how it behaves when the app returns from the
 * background. That covers notification channels, event-bus listeners, the in-app broadcast filter
 * and delivery, version-upgrade bookkeeping, hot-launch logging and the saved language.
 * Robolectric creates the manifest's application class for each test, so the tests inspect the
 * singletons that class fills. They run the main looper wherever delivery or logging is posted
 * rather than done at once.
 */
package tools.soldelor.proxy.free.base

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.broadcast.ReceiverRegistry
import app.feedback.config.MainConfig
import app.version.DefaultAppConfigPrefs
import app.version.VersionCheckTask
import com.google.firebase.analytics.FirebaseAnalytics
import net.jalvovia.event.RequestEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tools.soldelor.proxy.free.home.ui.MainActivity
import tools.soldelor.proxy.free.home.ui.SplashActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * A getter rather than a stored field, so each access returns the current test's application.
     */
    private val app: APP get() = RuntimeEnvironment.getApplication() as APP

    /**
     * With the default of 0, this runs only the tasks already due, without moving the clock.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun appFromManifestSetsUpChannelsFiltersAndBus() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel("service-vpn"))
        // reward_tip must be created with high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("reward_tip").importance)
        val names = RequestEventBus.listeners.map { it.name() }
        // Exactly two listeners must be registered, one of them NetResultFilter. The list of names
        // is the failure message.
        assertTrue(names.toString(), "NetResultFilter" in names && names.size == 2)
        assertTrue(ReceiverRegistry.filter.hasAction("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare"))
        assertNotNull(ReceiverRegistry.delegate)
    }

    @Test
    fun sentActionReachesEveryCallbackOfItsActionOnly() {
        val got = ArrayList<String>()
        // Two callbacks on the stop action and one on the connect action. Only the two stop
        // callbacks may run, in registration order, and the first receives the sent intent with
        // its action.
        ReceiverRegistry.instance.register("com.darkmagic.android.framework.message.event.ACTION_stop_vpn") { _, i -> got.add("a:" + i.action) }
        ReceiverRegistry.instance.register("com.darkmagic.android.framework.message.event.ACTION_stop_vpn") { _, _ -> got.add("b") }
        ReceiverRegistry.instance.register("com.darkmagic.android.framework.message.event.ACTION_connect_vpn") { _, _ -> got.add("c") }
        ReceiverRegistry.sendAction("com.darkmagic.android.framework.message.event.ACTION_stop_vpn")
        // An action the app did not list is not delivered.
        ReceiverRegistry.instance.register("other") { _, _ -> got.add("other") }
        ReceiverRegistry.instance.sendIntent(Intent("other"))
        // Delivery is posted to the main looper, so got is checked only after idling.
        idle()
        assertEquals(listOf("a:com.darkmagic.android.framework.message.event.ACTION_stop_vpn", "b"), got)
    }

    @Test
    fun upgradeFromBelow102020SetsLegacyFlagAndKeepsFirstFuvTime() {
        // An existing install at version 102010, which is below 102020, upgrading to 104030. The
        // check must set legacy_upgrade, keep the earlier fuv_time of 1234, store 102010 as
        // old_version and 104030 as curr_version.
        val prefs = DefaultAppConfigPrefs(null)
        prefs.putBoolean("is_new_install", false)
        prefs.putInt("curr_version", 102010)
        MainConfig.getInstance().putLong("fuv_time", 1234L)
        VersionCheckTask(104030, app).run()
        idle()
        assertTrue(MainConfig.getInstance().getBoolean("legacy_upgrade", false))
        assertEquals(1234L, MainConfig.getInstance().getLong("fuv_time", 0))
        assertEquals(102010, prefs.getInt("old_version", 0))
        assertEquals(104030, prefs.getInt("curr_version", 0))
    }

    @Test
    fun backgroundAndBackLogsHotLaunchAndOpensSplash() {
        // The host's part: the home screen's bind of the VPN service reaches the real service.
        val service = Robolectric.buildService(com.soldelor.proxy.connect.bg.VpnService::class.java).create().get()
        // Any bind to the VPN service component gets this real service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, com.soldelor.proxy.connect.bg.VpnService::class.java),
            service.onBind(Intent("com.github.shadowsocks.SERVICE")))
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Pausing and stopping the only activity puts the app in the background. After 1 s of
        // looper time, lastCheckTime must be set.
        controller.pause().stop()
        idle(1000)
        assertTrue(app.lastCheckTime > 0)
        // Coming back must log launch_hot as the latest launch event and start SplashActivity with
        // key_back_app set.
        controller.restart().start().resume()
        idle(100)
        val events = FirebaseAnalytics.getInstance(app).loggedEvents
        assertEquals("launch_hot", events.last { it.startsWith("launch_") })
        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("key_back_app", false))
    }

    @Test
    fun activityGetsTheSavedLanguage() {
        // The language is saved before the activity is created, and the activity's resources must
        // then use the fr locale.
        MainConfig.getInstance().setLanguageCode("fr")
        val activity = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertEquals("fr", activity.resources.configuration.locales[0].language)
    }
}
