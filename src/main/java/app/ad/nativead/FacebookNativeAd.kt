/*
 * Adapts an Audience Network NativeAd to the NativeAdBase2 slot interface. nativeAd, mediaView and
 * adChoices are set from outside. iconView gets a value only once setIconView has run. ad, style
 * and listener expose the same state under other names. bindView and registerViews pass nativeAd,
 * mediaView and iconView to registerViewForInteraction and drop any exception it throws. The text
 * setters and renderInto do nothing while nativeAd is null.
 */
package app.ad.nativead

import app.ad.model.AdChoicesModel
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.analytics.AnalyticsManager
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdIconView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.ReplaceWith
import tools.soldelor.proxy.free.ad.adenum.AdPosition

class FacebookNativeAd(
    position: AdPosition,
    delay: Int
) : NativeAdBase2(position, delay) {

    var nativeAd : NativeAd? = null
    var mediaView : MediaView? = null
    var iconView : AdIconView? = null
    var adChoices : AdChoicesModel? = null
    val adListener : NativeAdListener = FacebookNativeListener(this)

    // The same members under the names the ad loader uses.
    var ad: NativeAd? by ::nativeAd
    var style: AdChoicesModel? by ::adChoices
    val listener: NativeAdListener
        get() = adListener

    companion object {
        @JvmStatic
        fun logNativeEvent(ad: FacebookNativeAd, isShow: Boolean) {
            AnalyticsManager.getInstance().logEventWithString(
                if (isShow) "native_show" else "native_done",
                "source",
                when (ad.position) {
                    AdPosition.HOME -> "home"
                    AdPosition.RESULT -> "resultPage"
                    else -> "other"
                }
            )
        }
    }

    /**
     * Always "fb", whatever the loaded ad contains.
     */
    override fun getAdTitle(): String {
        return "fb"
    }

    override fun getNativeAd(): AdChoicesModel? {
        return adChoices
    }

    override fun reset() {
        nativeAd?.destroy()
    }

    override fun bindView(view: View) {
        try {
            // mediaView and iconView may still be null at this point. With no ad, the safe call
            // skips registration.
            nativeAd?.registerViewForInteraction(
                view,
                mediaView,
                iconView
            )
        } catch (e: Exception) {
        }
    }

    override fun registerViews(view: View?, viewList: List<View>) {
        try {
            // A null view or an empty list skips registration entirely, leaving the ad
            // unregistered.
            if (view != null && viewList.isNotEmpty()) {
                nativeAd?.registerViewForInteraction(
                    view,
                    mediaView,
                    iconView,
                    viewList
                )
            }
        }catch (e : Exception) {

        }

    }

    override fun renderInto(context: Context, coverView: FrameLayout) {
        if (nativeAd == null) return
        coverView.removeAllViews()
        // Replaces anything in the container with an AdChoicesView built from this ad. The null
        // check above keeps it from being built without an ad.
        val adChoicesView = AdChoicesView(context, nativeAd, true)
        coverView.addView(adChoicesView)
    }

    override fun attachClickView(ctaView: View) {
        if (nativeAd == null) return
        // Unlike the AdMob version, this does not change the view's visibility.
        if (ctaView is TextView) {
            ctaView.text = nativeAd?.getAdCallToAction()
        } else if (ctaView is Button) {
            ctaView.text = nativeAd?.getAdCallToAction()
        }
    }

    override fun setTitleView(titleView: TextView) {
        if (nativeAd == null) return
        titleView.text = nativeAd?.getAdBodyText()
    }

    @Deprecated("fb\u5e7f\u544a\u4e0d\u7528\u8fd9\u4e2a", ReplaceWith("setIcon(iconView: MediaView)"))
    override fun setIconView(iconView: ImageView) {
        if (nativeAd == null) return

        try {
            // Adds a new AdIconView to the ImageView's parent with the same layout params, and the
            // ImageView stays in place. The new view is kept in iconView so later registration
            // calls pass it.
            this.iconView = AdIconView(iconView.context)
            (iconView.parent as ViewGroup).addView(
                this.iconView,
                iconView.layoutParams
            )
        } catch (e:Exception) {
            // A parent that is not a ViewGroup, or a failed add, is recorded to Crashlytics rather
            // than thrown.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun setCoverView(coverView: ImageView) {
    }

    override fun setBodyView(bodyView: TextView) {
        if (nativeAd == null) return
        // The body view gets the headline, matching the swap made in setTitleView.
        bodyView.text = nativeAd?.getAdHeadline()
    }
}
