/*
 * When invoked with a true flag while the activity is resumed, takes the cached ad for this
 * position from AdWaterfall. If that ad is a NativeAdBase2, it makes both the container and the
 * frame visible and binds the ad into the frame's child views. The ad is set on the frame first,
 * then the choice view, headline, body, media, icon and call to action are applied, and
 * registerAdView runs last.
 */
package app.protocol.ui

import android.view.View
import app.ad.load.AdWaterfall
import app.ad.nativead.NativeAdBase2
import app.splash.actions.ViewCollector
import tools.soldelor.proxy.free.ad.AdFrameLayout
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import tools.soldelor.proxy.free.slide.ProtocolActivity
import unlimited.securevpn.freevpn.R

// Fills the ad frame with a cached native ad for this position.
internal class AdDisplayAction(private val activity: ProtocolActivity, private val position: AdPosition, private val adContainer: View, private val adFrame: AdFrameLayout) : ((Boolean, Int) -> Unit) {
    override fun invoke(p1: Boolean, p2: Int) {
        // The Int argument is never read. If the flag is false or the activity is not resumed, no
        // ad is taken from the cache.
        if (p1 && activity.resumed) {
            var view = AdWaterfall.instance.pollCachedAd(position, null)
            // Any other result, including null, leaves both views' visibility unchanged.
            if (view is NativeAdBase2) {
                adContainer.visibility = android.view.View.VISIBLE
                adFrame.visibility = android.view.View.VISIBLE
                var list = ArrayList<View>()
                ViewCollector(list)
                adFrame.setAd(view)
                adFrame.showChoiceView(R.id.ad_choice)
                adFrame.applyHeadline(R.id.ad_title)
                adFrame.applyBody(R.id.ad_desc)
                adFrame.applyMedia(R.id.ad_img, R.id.ad_media)
                adFrame.applyIcon(R.id.ad_icon)
                adFrame.applyCallToAction(R.id.ad_action)
                adFrame.registerAdView()
            }
        }
    }
}
