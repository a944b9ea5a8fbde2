package unlimited.securevpn.freevpn

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.appcompat.app.AppCompatActivity
import apiserver.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import tools.soldelor.proxy.free.base.APP
import tools.soldelor.proxy.free.home.ui.SplashActivity
import java.time.Duration

/**
 * The host's part of a start (README's start command): the stubs/ API server up, APP created from the
 * manifest, the launcher activity started and resumed, then the app followed to the screen it settles on,
 * whose activity class and visible texts are printed.
 */
@RunWith(RobolectricTestRunner::class)
class AppLaunchTest {
    @Test
    fun appStartsFromManifestAndSettlesOnAScreen() {
        ApiServer.start()
        assertTrue(RuntimeEnvironment.getApplication() is APP)
        // The host's part: the app's bind of its VPN service reaches the service.
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(com.soldelor.proxy.connect.bg.VpnService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, com.soldelor.proxy.connect.bg.VpnService::class.java),
            service.onBind(Intent("com.github.shadowsocks.SERVICE")))
        var controller: ActivityController<out Activity> = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(Lifecycle.State.RESUMED, (controller.get() as AppCompatActivity).lifecycle.currentState)
        var screen: Activity = controller.get()
        for (hop in 0 until 3) {
            val end = System.currentTimeMillis() + 30000
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                Thread.sleep(50)
            } while (shadowOf(screen).peekNextStartedActivity() == null && !(screen is SplashActivity && screen.pendingNavigation) &&
                System.currentTimeMillis() < end)
            // A full-screen ad covers the screen while it shows: the host pauses the screen and resumes it
            // once the ad is closed.
            if (screen is SplashActivity && screen.pendingNavigation) controller.pause().resume()
            val next: Intent = shadowOf(screen).nextStartedActivity ?: break
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            controller = Robolectric.buildActivity(cls, next).setup()
            screen = controller.get()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        println("Screen: " + screen.javaClass.name)
        texts(screen.window.decorView).forEach { println("  " + it) }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
