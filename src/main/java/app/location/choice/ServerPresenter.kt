/*
 * Holds the state of the server choice screen and starts its background work. onCreate reads three
 * speed factors from the "speed_rap" preference, setProStatus records the pro flag and fetches the
 * server list on a coroutine, and showAd loads an ad into the screen's ad container.
 * AdShowCallback reads the flags set in onResume and onDestroy to drop late work, and so does
 * SpeedResetCallback. SpeedResetCallback also rewrites the speed values held here and waits on the
 * pending queue.
 */
package app.location.choice

import android.os.Bundle
import android.view.View
import app.ad.load.AdWaterfall
import app.config.MainConfig
import app.connect.speedtest.PingEntity
import app.mvp.BasePresenter
import app.upload.LoggingExceptionHandler
import app.upload.ServerListFetcher
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tools.soldelor.proxy.free.ad.AdFrameLayout
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import tools.soldelor.proxy.free.base.APP
import tools.soldelor.proxy.free.location.item.CityItem
import tools.soldelor.proxy.free.location.item.ContinentMode
import unlimited.securevpn.freevpn.R

class ServerPresenter(callback: ChoiceCallback) : BasePresenter<ChoiceCallback>(callback) {

    /**
     * True from onResume until onDestroy. While it is false, AdShowCallback shows no ad.
     */
    var isResumed = false
    /**
     * SpeedResetCallback polls this in its sleep loop. Once it is set, that callback reports
     * onDone(false).
     */
    val isDestroyed = AtomicBoolean(false)
    val isLoading = AtomicBoolean(false)

    /**
     * 5000 ms. SpeedResetCallback writes this into every country, city and speedByKey entry that
     * still holds sentinelSpeedMs (9999).
     */
    val defaultSpeedMs = 5 * 1000
    val sentinelSpeedMs = 9999

    var speedFactorMid = 1.0f
    var speedFactorHigh = 1.0f
    var speedFactorLow = 1.0f

    var countryModes = ArrayList<ContinentMode.CountryMode>()
    val speedByKey = ConcurrentHashMap<String, Int>()
    /**
     * SpeedResetCallback uploads this map through ReportUploader only when a roll of 0 to 100 is
     * at most the "fond" setting. With the default of 5, that is 6 of 101 outcomes.
     */
    val dataDelays = ConcurrentHashMap<String, Int>()
    val extraParams = HashMap<String, String?>()
    /**
     * SpeedResetCallback waits, 10 ms at a time, until this queue is empty or the presenter is
     * destroyed.
     */
    val pendingEvents = ConcurrentLinkedDeque<PingEntity>()
    val tags = ArrayList<String>()

    val dataLoader = NIndexComparator()
    val eventTracker = SpeedComparator()

    /** The flags and comparators under the names the screen and the speed test read. */
    val destroyed get() = isDestroyed
    val loading get() = isLoading
    val sortAsc get() = dataLoader
    val sortDesc get() = eventTracker
    val countries get() = countryModes

    override fun onCreate(savedInstanceState: Bundle?) {
        val config = MainConfig.getInstance()

        // Expected as three underscore-separated floats in the order low, mid, high. Each one
        // passes through SpeedRatio.normalize.
        val rapConfig = config.prefs.getString("speed_rap", "1_1_1")
        val parts = rapConfig!!.split("_")
        val rap = SpeedRatio
        // Any other part count keeps all three factors at 1.0f. A bad number stops at the first
        // throw, so "2_x_3" sets only the low factor and leaves mid and high at 1.0f.
        if (parts.size == 3) {
            try {
                this.speedFactorLow = rap.normalize(parts[0].toFloat())
                this.speedFactorMid = rap.normalize(parts[1].toFloat())
                this.speedFactorHigh = rap.normalize(parts[2].toFloat())
            } catch (ignore: Exception) {
            }
        }
    }

    override fun onResume() {
        isResumed = true
    }

    override fun onDestroy() {
        isDestroyed.set(true)
        isResumed = false
    }

  //拼接城市Tag
    fun cityTag(cityMode: ContinentMode.CountryMode.CityMode): String {
         // For city Paris, country France and tag t, this gives "city-Paris-France-t".
         val t = cityMode.getTag();
        return "city-"+cityMode.getCityName()+"-"+cityMode.getCountryName()+"-"+t
    }
    //拼接国家Tag
     fun countryTag(countryMode: ContinentMode.CountryMode):String {
         val countryCode = countryMode.getCountryCode()
         val tags = countryMode.getTags()
        var tp  = ""
        // Tags containing "free" give "free", other non-empty tags give "premium-limit", and null
        // or empty tags give an empty suffix. So code US with no tags yields "country-US-" with a
        // trailing hyphen.
        if (tags != null && tags.size > 0) {
            tp = if (tags.contains("free")) "free" else "premium-limit"
        }else {
            tp = ""
        }

        return "country-"+countryCode+"-"+tp

    }

    fun setProStatus(isPro: Boolean) {
        // Set on the calling thread before the fetch is launched.
        CityItem.isCurrentPro = isPro
        val action = LoadServerListAction(this, isPro)
        val handler = LoggingExceptionHandler(CoroutineExceptionHandler.Key)
        // GlobalScope ties the fetch to no lifecycle, so onDestroy does not cancel it. Its
        // exceptions go to LoggingExceptionHandler.
        GlobalScope.launch(handler) { ServerListFetcher(action).run() }
    }

    fun showAd(parentView: View, position: AdPosition) {
        // The ad container must be an AdFrameLayout inside parentView. The callback gets both so
        // it can make them visible once an ad is ready.
        val adLayout = parentView.findViewById<View>(R.id.ad_container) as AdFrameLayout
        AdWaterfall.loadAd2(
            APP.getAppContext(),
            position,
            AdShowCallback(this, position, parentView, adLayout)
        )
    }
}
