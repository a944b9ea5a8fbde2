/*
 * Binds a cached native ad for the given position into the container, but only while the presenter
 * is resumed. It shows both views and fills the title, description, media, icon, choice and action
 * views by id, then registers the ad view.
 */
package app.splash.actions

import android.view.View
import app.ad.load.AdWaterfall
import app.ad.nativead.NativeAdBase
import tools.soldelor.proxy.free.ad.AdFrameLayout
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import unlimited.securevpn.freevpn.R

class BindNativeAdTask(
    private val callbackReceiver: MainPresenter,
    private val position: AdPosition,
    private val adView: View,
    private val adContainer: AdFrameLayout
) : () -> Unit {
    override fun invoke() {
        // Returning here means the cache is not polled, so a paused presenter leaves the ad
        // cached.
        if (!callbackReceiver.isResumed) return
        val ad = AdWaterfall.instance.pollCachedAd(position, null)
        // A null or non-native result leaves both views as they were.
        if (ad is NativeAdBase) {
            adView.setVisibility(View.VISIBLE)
            adContainer.setVisibility(View.VISIBLE)
            val views = ArrayList<View>()
            ViewCollector(views)
            adContainer.setAd(ad)
            adContainer.showChoiceView(R.id.ad_choice)
            adContainer.applyHeadline(R.id.ad_title)
            adContainer.applyBody(R.id.ad_desc)
            adContainer.applyMedia(R.id.ad_img, R.id.ad_media)
            adContainer.applyIcon(R.id.ad_icon)
            adContainer.applyCallToAction(R.id.ad_action)
            adContainer.registerAdView()
        }
    }
}
