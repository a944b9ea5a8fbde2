/*
 * Adapts a Google Mobile Ads UnifiedNativeAd to the NativeAdBase2 slot interface. The caller sets
 * nativeAd and adChoices, and AdMobListener gets a reference to this instance at construction. The
 * setter methods copy the ad's text and icon into views the caller supplies, while bindView and
 * registerViews hand the ad to a UnifiedNativeAdView. Every method that uses nativeAd!! throws if
 * the ad has not been set. registerViews also clears click listeners so that only the listed
 * views, and the last child of the root, stay clickable.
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
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import tools.soldelor.proxy.free.ad.adenum.AdPosition

class AdMobNativeAd(
    position: AdPosition,
    delay: Int
) : NativeAdBase2(position, delay) {

    @JvmField
    var nativeAd : UnifiedNativeAd? = null
    @JvmField
    var adChoices : AdChoicesModel? = null
    /**
     * Created once per ad, so every callback is tied to this instance.
     */
    val adListener : AdListener = AdMobListener(this)

    companion object {
        @JvmStatic
        fun logNativeEvent(ad: AdMobNativeAd, isShow: Boolean) {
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

    override fun getAdTitle(): String {
        // A social_context key in the ad's extras marks the ad as "fb". If the ad or its extras
        // are null, the check is not true, so the result is "admob".
        return if (nativeAd?.extras?.containsKey("social_context")== true) {
            "fb"
        } else {
            "admob"
        }
    }

    override fun getNativeAd(): AdChoicesModel? {
        return adChoices
    }

    override fun reset() {
        nativeAd?.destroy()
    }

    override fun bindView(view: View) {
        if (view is UnifiedNativeAdView) {
            view.setNativeAd(nativeAd!!)
        }
    }

    override fun registerViews(view: View?, viewList: List<View>) {
        if (view is UnifiedNativeAdView) {
            view.setNativeAd(nativeAd!!)
        }
        // 清除未在 viewList 中的 View 的点击监听，最后一个子 View（AdChoices）除外
        if (viewList.isNotEmpty()) {
            // A non-empty viewList needs a ViewGroup here. Any other view, or null, makes this
            // cast throw.
            view as ViewGroup
            val outerView = view.getChildAt(view.childCount - 1)
            clearClickListeners(view, viewList, outerView)
        }
    }

    override fun renderInto(context: Context, coverView: FrameLayout) {
        coverView.removeAllViews()
    }

    override fun attachClickView(ctaView: View) {
        // Button extends TextView, so buttons also go through this first branch.
        if (ctaView is TextView) {
            ctaView.text = nativeAd!!.getCallToAction()
        } else if (ctaView is Button) {
            ctaView.text = nativeAd!!.getCallToAction()
        }
        ctaView.visibility = View.VISIBLE
    }

    override fun setTitleView(titleView: TextView) {
        // The title view gets the ad's body text, and setBodyView gets the headline.
        titleView.text = nativeAd!!.getBody()
        titleView.visibility = View.VISIBLE
    }

    override fun setIconView(iconView: ImageView) {
        // If the ad or its icon is null, the image is cleared, but the view is still made visible.
        iconView.setImageDrawable(nativeAd?.getIcon()?.drawable)
        iconView.visibility = View.VISIBLE
    }

    override fun setCoverView(coverView: ImageView) {
        throw Exception()
    }

    override fun setBodyView(bodyView: TextView) {
        bodyView.text = nativeAd!!.getHeadline()
        bodyView.visibility = View.VISIBLE
    }

    /**
     * Walks the tree depth first and stops at outerViews, so that view and its subtree are never
     * visited. A view found in excludedViews keeps its listener, and its children are skipped as
     * well. Any other view loses its listener, and its children are searched. For example, the
     * root is not in the list, so its listener is cleared, while a listed CTA button keeps its
     * listener.
     */
    fun clearClickListeners(currentView: View, excludedViews: List<View>, outerViews: View) {
        if (currentView === outerViews) {
            return
        }
        if (!excludedViews.contains(currentView)) {
            currentView.setOnClickListener(null) // 清除当前 View 的点击监听
            if (currentView is ViewGroup) {
                // 如果是 ViewGroup（比如 LinearLayout、RelativeLayout 等），递归处理子 View
                for (i in 0 until currentView.childCount) {
                    val child = currentView.getChildAt(i)
                    clearClickListeners(child, excludedViews, outerViews)
                }
            }
        }
    }
}
