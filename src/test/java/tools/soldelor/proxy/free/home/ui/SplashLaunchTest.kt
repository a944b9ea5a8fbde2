/*
 * Drives the splash screen against the local API server and checks where it ends: on the home
 * screen with its launch type, finished without home after a return from the background,
 * broadcasting instead of starting home on a second navigation, and moving on without a network.
 * Each test goes through launch, which mixes real sleeps with idling the main looper because the
 * splash's loads finish on background threads, then reads the started activity through
 * startedHome.
 */
package tools.soldelor.proxy.free.home.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import app.broadcast.ReceiverRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashLaunchTest {
    @org.junit.Before
    fun startApi() {
        apiserver.ApiServer.start()
    }

    /**
     * Moves the main looper's virtual clock forward by the given seconds and runs every task that
     * falls due.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Launches the splash like the launcher does and lets it run its course. */
    private fun launch(intent: Intent? = null): SplashActivity {
        val controller = Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        // The splash's loads run on background threads in real time while the looper's clock is idled.
        val end = System.currentTimeMillis() + 30000
        // Polls for at most 30 seconds of wall time, advancing the fake clock one second per pass,
        // and stops once the splash finishes or holds a navigation for an ad.
        do {
            idle(1)
            Thread.sleep(50)
        } while (!controller.get().isFinishing && !controller.get().pendingNavigation && System.currentTimeMillis() < end)
        // A full-screen loading ad covers the splash while it shows: the host pauses it, and resumes it once
        // the ad is closed.
        if (controller.get().pendingNavigation) controller.pause().resume()
        // Twenty more seconds of looper time let any delayed home start and finish run.
        idle(20)
        return controller.get()
    }

    private fun startedHome(splash: SplashActivity): Intent? {
        // nextStartedActivity takes the intent off the shadow's queue, so a later call sees only
        // later starts.
        val next = shadowOf(splash).nextStartedActivity ?: return null
        return next.takeIf { it.component?.className == MainActivity::class.java.name }
    }

    @Test
    fun coldLaunchEndsOnHomeWithLaunchType() {
        val splash = launch()
        val home = startedHome(splash)!!
        assertEquals(splash.launchType, home.getIntExtra("key_type", -1))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun backFromBackgroundFinishesWithoutHome() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtra("key_back_app", true)
        val splash = launch(intent)
        assertTrue(splash.isFinishing)
        assertNull(startedHome(splash))
    }

    @Test
    fun navigateAfterNavigationBroadcastsTipAccount() {
        val splash = launch()
        assertTrue(splash.navigated)
        startedHome(splash)
        var keyTip = -1
        // Registered after the first launch, so only the second navigation's broadcast is caught;
        // keyTip stays -1 if none arrives.
        ReceiverRegistry.instance.register("com.darkmagic.android.framework.message.event.ACTION_tip_account") { _, i ->
            keyTip = i.getIntExtra("keyTip", -1)
        }
        SplashActivity.navigateOnLaunch(splash)
        idle(1)
        assertEquals(splash.launchType, keyTip)
        // The first start was already taken by startedHome, so null here means the second
        // navigation started nothing.
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun withoutNetworkSplashStillMovesOn() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline to anything asking
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null)
        val splash = launch()
        assertEquals(splash.launchType, startedHome(splash)!!.getIntExtra("key_type", -1))
    }
}
