/*
 * Shows a cached native ad once an ad load finishes. ServerPresenter.showAd hands an instance to
 * AdWaterfall.loadAd2. When that load reports success while the presenter is resumed, the callback
 * polls the ad cached for its position and binds it into the ad layout.
 */
package app.location.choice

import android.view.View
import app.ad.load.AdWaterfall
import app.ad.nativead.NativeAdBase2
import app.splash.actions.ViewCollector
import tools.soldelor.proxy.free.ad.AdFrameLayout
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import unlimited.securevpn.freevpn.R

class AdShowCallback(
    private val presenter: ServerPresenter,
    private val position: AdPosition,
    private val parentView: View,
    private val adLayout: AdFrameLayout
) : (Boolean, Int) -> Unit {

    /**
     * Nothing is shown when the load failed or the presenter is not resumed, which covers before
     * onResume and after onDestroy. A polled result that is not a NativeAdBase2, including null,
     * leaves both views untouched.
     */
    override fun invoke(success: Boolean, adId: Int) {
        if (!success) return
        if (!presenter.isResumed) return

        val ad = AdWaterfall.pollCachedAd(position, null)
        if (ad is NativeAdBase2) {
            parentView.visibility = View.VISIBLE
            adLayout.visibility = View.VISIBLE

            val clickViews = ArrayList<View>()
            ViewCollector(clickViews)

            adLayout.setAd(ad)
            adLayout.showChoiceView(R.id.ad_choice)
            adLayout.applyHeadline(R.id.ad_title)
            adLayout.applyBody(R.id.ad_desc)
            adLayout.applyMedia(R.id.ad_img, R.id.ad_media)
            adLayout.applyIcon(R.id.ad_icon)
            adLayout.applyCallToAction(R.id.ad_action)
            adLayout.registerAdView()
        }
    }
}
