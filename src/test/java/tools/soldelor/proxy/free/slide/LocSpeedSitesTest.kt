/*
 * Checks that tapping the speed site opens it in the in-app web view with caching off, and that
 * the list screen then closes.
 */
package tools.soldelor.proxy.free.slide

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unlimited.securevpn.freevpn.R

/** The speed-test websites screen. */
@RunWith(RobolectricTestRunner::class)
class LocSpeedSitesTest {
    @Test
    fun siteOpensInWebViewAndLeaves() {
        val activity = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.item_speed).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertEquals("https://www.speakeasy.net/speedtest/", started.getStringExtra("key_operate"))
        // Read with a default of true, so a missing key_cache entry also fails the check.
        assertEquals(false, started.getBundleExtra("key_bundle")!!.getBoolean("key_cache", true))
        assertTrue(activity.isFinishing)
    }
}
