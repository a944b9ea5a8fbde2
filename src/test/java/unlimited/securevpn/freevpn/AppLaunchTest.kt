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
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get() as AppCompatActivity
        assertEquals(Lifecycle.State.RESUMED, splash.lifecycle.currentState)
        var screen: Activity = splash
        for (hop in 0 until 3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
            val next: Intent = shadowOf(screen).nextStartedActivity ?: break
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            screen = Robolectric.buildActivity(cls, next).setup().get()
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
