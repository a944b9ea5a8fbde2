/*
 * Drives AdWaterfall.loadAd2 for CONNECT_AD against a config stored in MainConfig, then checks its
 * callback, its cache and the show cap. Each load records its (ok, code) pair and idles the main
 * looper so queued callbacks run before the asserts. reset empties the cache, clears the
 * position's isRequesting flag and wipes the analytics counters, so each test starts with nothing
 * cached, no load in flight and zero shows.
 */
package app.ad.load

import android.os.Looper
import app.ad.config.AdAnalyticsStore
import app.ad.nativead.AdMobNativeAd
import app.feedback.config.MainConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tools.soldelor.proxy.free.ad.adenum.AdPosition

@RunWith(RobolectricTestRunner::class)
class AdsWaterfallTest {
    /**
     * Every callback from load, in order; the tests compare the whole list.
     */
    private val results = ArrayList<Pair<Boolean, Int>>()

    /** A CONNECT_AD config ("sliver") with a show cap and two native AdMob ids, the first one unusable. */
    private fun storeConfig(showLimit: Int) {
        MainConfig.getInstance().putString("ao_ads", """{"mangos":$showLimit,"ash":-1,"content":{"sliver":{"squibs":-1,"shumac":-1,"trap":[
            {"ginkgo":true,"enols":"admob","priority":2,"urges":"native","ink":"not-an-ad-unit","saw":3000,"ling":10},
            {"ginkgo":true,"enols":"admob","priority":1,"urges":"native","ink":"ca-app-pub-0000000000000000/0000000042","saw":3000,"ling":10}]}}}""")
    }

    @Before
    fun reset() {
        AdWaterfall.cache.clear()
        AdPosition.CONNECT_AD.isRequesting = false
        AdAnalyticsStore.getInstance().sharedPrefs.edit().clear().commit()
    }

    private fun load() {
        AdWaterfall.loadAd2(RuntimeEnvironment.getApplication(), AdPosition.CONNECT_AD) { ok, code -> results.add(ok to code) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun failedFirstIdFallsThroughToSecondWhichIsCached() {
        storeConfig(-1)
        load()
        // A single success with code 0; the unusable first id adds no failure entry of its own.
        assertEquals(listOf(true to 0), results)
        val ad = AdWaterfall.pollCachedAd(AdPosition.CONNECT_AD, null) as AdMobNativeAd
        assertEquals("ca-app-pub-0000000000000000/0000000042", ad.placementId)
        // The flag is clear again once loading ends.
        assertFalse(AdPosition.CONNECT_AD.isRequesting)
    }

    @Test
    fun expiredCachedAdIsDropped() {
        val ad = AdMobNativeAd(AdPosition.CONNECT_AD, 1)
        // With a negative delay the ad counts as expired as soon as it is added, so neither
        // hasCachedAd nor pollCachedAd returns it.
        ad.setExpireDelay(-1)
        AdWaterfall.addToCache(ad, AdPosition.CONNECT_AD)
        assertFalse(AdWaterfall.hasCachedAd(AdPosition.CONNECT_AD))
        assertNull(AdWaterfall.pollCachedAd(AdPosition.CONNECT_AD, null))
    }

    @Test
    fun showCapStopsLoadsOnceReached() {
        // Cap of 2: with one show counted, the first load succeeds; a second show brings the count
        // to the cap, and the next load reports false with -3 and caches nothing.
        storeConfig(2)
        AdAnalyticsStore.getInstance().incrementAction("ad_show_all")
        load()
        assertTrue(AdWaterfall.hasCachedAd(AdPosition.CONNECT_AD))
        // Emptied so the hasCachedAd check below reflects only the second load.
        AdWaterfall.cache.clear()
        AdAnalyticsStore.getInstance().incrementAction("ad_show_all")
        load()
        assertEquals(listOf(true to 0, false to -3), results)
        assertFalse(AdWaterfall.hasCachedAd(AdPosition.CONNECT_AD))
    }
}
