/*
 * Shows a native ad on the result screen. It reveals the ad layout, stops the loading image
 * animation and hides the loading group. It then binds the ad's choice, headline, body, media,
 * icon and call-to-action views and registers the container. AdPollingCoroutine calls bindAd
 * directly, while invoke lets it serve as a function.
 */
package app.splash.actions

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import app.ad.nativead.NativeAdBase
import app.analytics.AnalyticsManager
import tools.soldelor.proxy.free.ad.AdFrameLayout
import tools.soldelor.proxy.free.home.ui.ResultNewActivity
import unlimited.securevpn.freevpn.R

class ResultAdBinder(private val activity: ResultNewActivity) : (NativeAdBase) -> Unit {
    fun bindAd(ad: NativeAdBase) {
        // The ad position's property is sent to analytics before any view changes.
        AnalyticsManager.instance.setUserProperty(ad.position.property)
        val adLayout = activity.findViewById<View>(R.id.layout_ad)
        adLayout.visibility = View.VISIBLE
        activity.findViewById<ImageView>(R.id.img_loading).clearAnimation()
        val groupLoading = activity.findViewById<Group>(R.id.group_loading)
        groupLoading.visibility = View.GONE
        val adContainer = activity.findViewById<AdFrameLayout>(R.id.ad_container)
        adContainer.setAd(ad)
        adContainer.showChoiceView(R.id.ad_choice)
        adContainer.applyHeadline(R.id.ad_title)
        adContainer.applyBody(R.id.ad_desc)
        adContainer.applyMedia(R.id.ad_img, R.id.ad_media)
        adContainer.applyIcon(R.id.ad_icon)
        adContainer.applyCallToAction(R.id.ad_action)
        adContainer.registerAdView()
        // resultSuccess turns true only after the ad view is registered.
        activity.resultSuccess = true
    }

    override fun invoke(ad: NativeAdBase) {
        bindAd(ad)
    }
}
