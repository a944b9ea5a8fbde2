/*
 * Checks the native ad shown on connect, from end to end. A config string in MainConfig defines
 * one ad slot, which AdWaterfall loads and caches, and AdActivity then shows that cached ad with
 * its title and action text. The close button stays hidden and back is ignored until 3 s of looper
 * time pass. After that, close is shown, back is enabled, and a click on close finishes the
 * activity.
 */
package tools.soldelor.proxy.free.ad

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ad.load.AdWaterfall
import app.ad.nativead.NativeAdBase2
import app.feedback.config.MainConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import unlimited.securevpn.freevpn.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsActivityTest {
    @Test
    fun connectNativeAdOpensAdActivityWhoseCountdownEnablesClose() {
        val app = RuntimeEnvironment.getApplication()
        // The ad config is stored before loadAd2, so the load finds a native slot for this
        // position.
        MainConfig.getInstance().putString("ao_ads", """{"content":{"sliver":{"trap":[{"ginkgo":true,"enols":"admob",
            "priority":1,"urges":"native","ink":"ca-app-pub-0000000000000000/0000000007","saw":3000,"ling":10,
            "ad_control":{"leu":0,"tam":1,"rends":3,"quira":false,"moved":true,"myna":true,"food":true,"rubies":true,
            "aaa":true,"grace":32,"auto_skip":false}}]}}}""")
        AdWaterfall.loadAd2(app, AdPosition.CONNECT_AD, null)
        // Idling lets the load's callbacks run. pollCachedAd must then return the loaded ad,
        // otherwise the cast fails the test.
        shadowOf(Looper.getMainLooper()).idle()
        val ad = AdWaterfall.pollCachedAd(AdPosition.CONNECT_AD, null) as NativeAdBase2
        AdActivity.launch(app, true, ad, AdPosition.CONNECT_AD)

        // launch starts the activity from the application context, so the started intent is taken
        // from the application's shadow.
        val activity = Robolectric.buildActivity(AdActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("Sample ad headline", activity.findViewById<TextView>(R.id.ad_title).text.toString())
        assertEquals("Open", activity.findViewById<TextView>(R.id.ad_action).text.toString())
        val close = activity.findViewById<View>(R.id.img_close_ad)
        // Before the countdown, the close button is gone and back does not finish the activity.
        assertEquals(View.GONE, close.visibility)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, close.visibility)
        assertTrue(activity.backPressEnabled)
        close.performClick()
        assertTrue(activity.isFinishing)
    }
}
