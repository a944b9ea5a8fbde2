/*
 * Checks that AdEventLogger's show and click events raise per-position and all-position counters
 * in AdAnalyticsStore, and that creating SplashActivity clears them only when the stored
 * "last_u_d" time falls on an earlier day. The steps run in order in one test, because each
 * assertion depends on the counts the previous steps left.
 */
package app.ad.config

import app.ad.nativead.AdMobNativeAd
import app.ad.nativead.AdEventLogger
import app.version.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import tools.soldelor.proxy.free.home.ui.SplashActivity

@RunWith(RobolectricTestRunner::class)
class AdsCountersTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Test
    fun showCountersGrowAndResetOnANewDay() {
        val store = AdAnalyticsStore.getInstance()
        // commit writes synchronously, so the counts start at zero before the first event.
        store.sharedPrefs.edit().clear().commit()
        val ad = AdMobNativeAd(AdPosition.HOME_NATIVE, 1)
        AdEventLogger(ad, "show").logAction()
        AdEventLogger(ad, "show").logAction()
        AdEventLogger(ad, "click").logAction()
        // Two shows on HOME_NATIVE give 2 under ad_show_home and also 2 under ad_show_all; the
        // click has a counter of its own.
        assertEquals(2, store.countAction("ad_show_home"))
        assertEquals(2, store.countAction("ad_show_all"))
        assertEquals(1, store.countAction("ad_click_home"))

        // Same day: the counters stay.
        AppPrefs.getInstance().putLong("last_u_d", System.currentTimeMillis())
        Robolectric.buildActivity(SplashActivity::class.java).create()
        assertEquals(2, store.countAction("ad_show_all"))

        // The last use was yesterday: the splash clears them.
        AppPrefs.getInstance().putLong("last_u_d", System.currentTimeMillis() - day)
        Robolectric.buildActivity(SplashActivity::class.java).create()
        assertEquals(0, store.countAction("ad_show_all"))
        assertEquals(0, store.countAction("ad_click_home"))
    }
}
