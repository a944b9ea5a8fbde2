/*
 * Logs an ad show or click to analytics. An action of exactly "show" yields show events, and any
 * other action string yields click events. Each event name has its own persistent counter in
 * AdAnalyticsStore, which is incremented before the event is sent with the new count as its
 * parameter. launch runs the same logging on a coroutine instead of the caller's thread.
 */
package app.ad.nativead

import app.ad.config.AdAnalyticsStore
import app.analytics.AnalyticsManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tools.soldelor.proxy.free.ad.adenum.AdPosition

class AdEventLogger(
    private val adContext: AdController,
    private val action: String
) {
    fun logAction() {
        val isShow = action == "show"
        // The parameter key names the kind of count, and its value is the running total for that
        // event.
        val countType = if (isShow) "ad_show_times" else "ad_click_times"
        val allEvent = if (isShow) "ad_show_all" else "ad_click_all"

        // Positions not listed here map to null, so those ads get only the aggregate event.
        val specificEvent = when (adContext.position) {
            AdPosition.LOADING -> if (isShow) "ad_show_loading" else "ad_click_loading"
            AdPosition.CONNECT -> if (isShow) "ad_show_connect" else "ad_click_connect"
            AdPosition.MAINBACK -> if (isShow) "ad_show_mainback" else "ad_click_mainback"
            AdPosition.RESULT -> if (isShow) "ad_show_result" else "ad_click_result"
            AdPosition.TIPS -> if (isShow) "ad_show_tips" else "ad_click_tips"
            AdPosition.HOME -> if (isShow) "ad_show_home" else "ad_click_home"
            else -> null
        }

        specificEvent?.let { event ->
            val count = AdAnalyticsStore.getInstance().incrementAction(event)
            AnalyticsManager.getInstance().logEventWithString(event, countType, count.toString())
        }

        // The aggregate counter runs apart from the per-position one: a show at HOME bumps
        // ad_show_home and ad_show_all and sends both events, each with its own total.
        val allCount = AdAnalyticsStore.getInstance().incrementAction(allEvent)
        AnalyticsManager.getInstance().logEventWithString(allEvent, countType, allCount.toString())
    }

    /** Runs logAction on a coroutine of its own. */
    fun launch() {
        GlobalScope.launch { logAction() }
    }

}
