/*
 * Completes the splash progress animation after a preceding step reports success and an error
 * code. What runs after the animation depends on the kind of cached LOADING_AD ad. With no ad, a
 * failure event is logged and SplashStepAction runs after a delay that pads the splash toward six
 * seconds. An empty LOADING_AD cache is then refilled.
 */
package app.splash.actions

import app.ad.load.AdWaterfall
import app.ad.nativead.AdController
import app.ad.nativead.NativeAdBase2
import app.ad.nativead.ShowableAd
import app.analytics.AnalyticsManager
import com.matrix.framework.DarkmagicApplication
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import tools.soldelor.proxy.free.home.ui.SplashActivity
import unnamed.SplashAdLambda
import unnamed.SplashStepAction

/**
 * Pobiera reklamę LOADING_AD z cache'a, dokańcza animację postępu zależnie od wyniku
 * i doładowuje reklamę, jeśli cache jest pusty.
 * Wejście: (announceSuccess, announceErrorCode)
 */
class SplashAdLoadAction(@JvmField val activity: SplashActivity) : (Boolean, Int) -> Unit {
    override fun invoke(announceSuccess: Boolean, announceErrorCode: Int) {
        // A paused activity is finished instead of continuing the splash.
        if (activity.paused) {
            activity.finish()
            return
        }

        var cachedAd: AdController? = null
        // A failed step never reads the cache, so it always ends in the no-ad branch.
        if (announceSuccess) {
            cachedAd = AdWaterfall.instance.pollCachedAd(AdPosition.LOADING_AD, AdLoadedListener(this))
        }

        if (cachedAd is NativeAdBase2) {
            activity.animateProgress(100.0f, 1000L, true, SplashAdLambda(1, this, cachedAd))
        } else if (cachedAd is ShowableAd) {
            activity.loadComplete = true
            activity.animateProgress(100.0f, 1000L, true, SplashAdLambda(2, this, cachedAd))
        } else {
            activity.loadComplete = true
            // -5 is logged as fail_dismatch and every other code as fail_other.
            if (announceErrorCode == -5) {
                AnalyticsManager.getTracker().logEventWithString(activity.showEventName, "result", "fail_dismatch")
            } else {
                AnalyticsManager.getTracker().logEventWithString(activity.showEventName, "result", "fail_other")
            }

            val elapsed = System.currentTimeMillis() - activity.startTime
            // This pads the splash to six seconds from activity start: 2000 ms elapsed gives 4000
            // ms, 4999 gives 1001, and from 5000 on a fixed 1000 ms is used.
            val remaining = if (elapsed >= 5000L) 1000L else 6000L - elapsed
            activity.animateProgress(100.0f, remaining, true, SplashStepAction(4, this))
        }

        // Upewnij się, że reklama LOADING_AD jest w cache'u
        val adWaterfall = AdWaterfall.instance
        if (!adWaterfall.hasCachedAd(AdPosition.LOADING_AD)) {
            val ctx = DarkmagicApplication.getAppContext()
            adWaterfall.loadAd2(ctx, AdPosition.LOADING_AD, null)
        }
    }
}
