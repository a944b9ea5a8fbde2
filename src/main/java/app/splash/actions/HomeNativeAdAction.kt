/*
 * Takes a cached HOME_NATIVE ad, records the load time on the presenter's connect helper, and
 * posts the ad to the presenter inside an ActivityUpdater.
 */
package app.splash.actions
import unnamed.ActivityUpdater

import app.ad.load.AdWaterfall
import tools.soldelor.proxy.free.ad.adenum.AdPosition

class HomeNativeAdAction(private val presenter: MainPresenter) : (Boolean, Int) -> Unit {
    override fun invoke(p1: Boolean, p2: Int) {
        val ad = AdWaterfall.instance.pollCachedAd(AdPosition.HOME_NATIVE, null)
        // An empty cache leaves the load time unchanged and posts nothing.
        if (ad != null) {
            presenter.connectHelper.lastAdLoadTime = System.currentTimeMillis()
            presenter.post(ActivityUpdater(3, ad))
        }
    }
}
