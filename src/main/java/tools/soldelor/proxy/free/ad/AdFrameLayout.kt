/*
 * Binds a NativeAdBase2 to the views inside this layout. setAd decides the structure: for an AdMob
 * ad the existing children are wrapped in a UnifiedNativeAdView kept at index 0, and for other ads
 * such a wrapper is taken apart. The apply* methods then look up views by id, make them visible,
 * hand them to the ad and fill the matching wrapper slots; registerClickViews and registerAdView
 * pass the wrapper for AdMob and this layout otherwise. setAd must run first, since the apply*
 * methods dereference nativeAd with !! and the slots need adView.
 */
package tools.soldelor.proxy.free.ad

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.view.iterator
import app.common.util.ext.Utils
import com.facebook.ads.MediaView
import com.google.android.gms.ads.formats.MediaView as AdmobMediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import app.ad.nativead.AdMobNativeAd as AdmobNativeAd
import app.ad.nativead.FacebookNativeAd as FbNativeAd
import app.ad.nativead.NativeAdBase2
import app.analytics.AnalyticsManager
import app.feedback.config.MainConfig

class AdFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Zero makes fitImage fall back to the image view's own width.
         */
        const val DEFAULT_WIDTH = 0
    }

    var adView: UnifiedNativeAdView? = null
    var nativeAd: NativeAdBase2? = null
    var imageWidth = DEFAULT_WIDTH

    /**
     * On a confirmed single tap, logs track_ad_click with the target's tag, only when the tag is a
     * String and the track_ad_enable flag is on.
     */
    inner class AdTapListener(val target: View) : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(event: MotionEvent?): Boolean {
            val tag = target.tag
            if (tag != null && MainConfig.active().getBoolean("track_ad_enable", false) && tag is String) {
                AnalyticsManager.instance.logEventWithString("track_ad_click","view", tag)
            }
            return super.onSingleTapConfirmed(event)
        }
    }

    /**
     * Walks the tree depth first and hooks a tap detector onto each visible view or group that
     * already has a click listener, replacing any touch listener it had.
     */
    private fun setGesture(root2: ViewGroup) {
        if (root2.hasOnClickListeners()) {
            if (root2.visibility == VISIBLE) {
                val gd = GestureDetector(context, AdTapListener(root2))
                root2.setOnTouchListener { _, event -> gd.onTouchEvent(event) }
            }
        }
        val n = root2.childCount
        for (i in 0..n - 1) {
            val c = root2.getChildAt(i)
            if (c is ViewGroup) {
                setGesture(c)
            } else if (c.hasOnClickListeners()) {
                if (c.visibility == VISIBLE) {
                    val gd = GestureDetector(context, AdTapListener(c))
                    c.setOnTouchListener { _, event -> gd.onTouchEvent(event) }
                }
            }
        }
    }

    /**
     * Only views with click listeners at call time are hooked, so this belongs after click
     * handlers are in place.
     */
    fun applyGesture(){
        setGesture(this)
    }

    fun setAd(ad: NativeAdBase2) {
        nativeAd = ad
        if (nativeAd is AdmobNativeAd) {
            adView = null
            val admobAd = nativeAd as AdmobNativeAd
            // A wrapper already at index 0 is reused; otherwise a full-size one is inserted there,
            // pushing the old children to index 1 and on.
            val v = getChildAt(0)
            if (v is UnifiedNativeAdView) {
                adView = v
            } else {
                adView = UnifiedNativeAdView(context)
                addView(adView, 0, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
            val adm = adView
            // Only a newly inserted wrapper takes over the other children, e.g. two children
            // become indices 1 and 2 and moveChildren(this, adm, 1, 2) moves both into it.
            if (v != adm && adm != null) {
                val nChild = childCount
                if (nChild > 1) {
                    moveChildren(this, adm, 1, nChild - 1)
                }
            }
        } else {
            // A wrapper left at index 0 by an earlier AdMob ad is dismantled for a non-AdMob ad.
            val parent = getChildAt(0)
            if (parent is UnifiedNativeAdView) {
                moveChildren(parent, this, 0, parent.childCount - 1)
                removeView(parent)
            }
        }
    }

    /**
     * Removes from the end backwards so lower indices stay valid, then re-adds in reverse, so dest
     * gets the views appended in their original order; e.g. start 1, count 2 removes index 2 then
     * 1 and adds index 1's view first. A count of 0 moves nothing.
     */
    fun moveChildren(src: ViewGroup, dest: ViewGroup, start: Int, count: Int) {
        val views: MutableList<View> = ArrayList<View>()
        val end = start + count - 1
        for (i in end downTo start) {
            val v = src.getChildAt(i)
            views.add(v)
            src.removeViewAt(i)
        }
        var i = views.size
        while (--i >= 0) {
            dest.addView(views[i])
        }
    }

    /**
     * AdMob binds to the wrapper at index 0, every other ad to this layout; nothing happens before
     * setAd.
     */
    fun registerAdView() {
        if (nativeAd == null) return
        if (nativeAd is AdmobNativeAd) {
            val nativeAd = nativeAd as AdmobNativeAd
            val child = getChildAt(0)
            nativeAd.bindView(child)
        } else {
            nativeAd?.bindView(this)
        }
    }

    fun showChoiceView(@IdRes id: Int) {
        if (nativeAd == null) return
        val adChoices = findViewById<FrameLayout>(id)
        adChoices.visibility = VISIBLE
        nativeAd?.renderInto(context, adChoices)
    }

    fun registerClickViews(viewList: List<View>) {
        if (nativeAd == null) return
        if (nativeAd is AdmobNativeAd) {
            val nativeAd = nativeAd as AdmobNativeAd
            val child = getChildAt(0)
            nativeAd.registerViews(child, viewList)
        } else {
            nativeAd?.registerViews(this, viewList)
        }
    }

    /**
     * Fits a 1.91:1 box inside the current bounds: width 382 with height 300 gives height 200,
     * width 573 with height 200 gives width 382. If a size is still zero it retries via
     * Utils.doOnSizeReady and relayouts this layout; a view without layout params keeps its size.
     */
    fun <T : View?> fitImage(g: T): T {
        var width = imageWidth
        var height = g!!.height
        if (width <= 0) width = g.width
        if (width <= 0 || height <= 0) {
            // sizes are not known yet, retry once the view has been measured
            Utils.doOnSizeReady(context, g) {
                fitImage(g)
                requestLayout()
            }
            return g
        }
        // keep the 1.91:1 aspect ratio of native ad images
        val fitHeight = (width / 1.91f).toInt()
        if (fitHeight > height) {
            width = (height * 1.91).toInt()
        } else {
            height = fitHeight
        }
        val param = g.layoutParams
        if (param != null) {
            param.width = width
            param.height = height
            g.requestLayout()
        }
        return g
    }

    /**
     * Each apply* method throws if setAd has not run; the adView slot is only filled when a
     * wrapper exists.
     */
    fun applyHeadline(@IdRes id: Int): View {
        val title = findViewById<TextView>(id)
        nativeAd!!.setBodyView(title)
        title.visibility = VISIBLE
        adView?.headlineView = title
        return title
    }

    fun applyBody(@IdRes id: Int): View {
        val desc = findViewById<TextView>(id)
        nativeAd!!.setTitleView(desc)
        desc.visibility = VISIBLE
        adView?.bodyView = desc
        return desc
    }

    fun applyCallToAction(@IdRes id: Int): View {
        val ctaButton = findViewById<View>(id)
        nativeAd!!.attachClickView(ctaButton)
        ctaButton.visibility = VISIBLE
        adView?.callToActionView = ctaButton
        return ctaButton
    }

    fun applyIcon(@IdRes id: Int): View {
        val adlogo = findViewById<ImageView>(id)
        adlogo.visibility = VISIBLE
        nativeAd!!.setIconView(adlogo)
        if (nativeAd is AdmobNativeAd) {
            adView?.iconView = adlogo
        }
        return adlogo
    }

    /**
     * A Facebook ad with a media view id shows its MediaView in place of the image; an AdMob ad
     * gets an AdMob MediaView beside the image; any other ad draws its cover into the ImageView.
     * The returned view is the one showing the media.
     */
    fun applyMedia(@IdRes imgId: Int, @IdRes mediaId: Int): View {
        val adImg = findViewById<ImageView>(imgId)
        val fbImg = if (mediaId > 0) findViewById<MediaView>(mediaId) else null
        if (nativeAd is FbNativeAd && fbImg != null) {
            fitImage(fbImg)
            fbImg.visibility = VISIBLE
            adImg.visibility = GONE
            (nativeAd as FbNativeAd).apply { if (nativeAd != null) mediaView = fbImg }
            return fbImg
        } else if (nativeAd is AdmobNativeAd) {
            fitImage(adImg)
            val parent = adImg.parent as ViewGroup
            var mMediaView: AdmobMediaView? = null
            // Searching the image's siblings first lets a repeated call reuse the MediaView
            // instead of adding another.
            val it = parent.iterator()
            while (it.hasNext()) {
                val v = it.next()
                if (v is AdmobMediaView) {
                    mMediaView = v
                    break
                }
            }
            if (mMediaView == null) {
                mMediaView = AdmobMediaView(context)
                // Shares the image's layout params, so the new view takes the same box as the
                // image.
                mMediaView.layoutParams = adImg.layoutParams
                mMediaView.visibility = VISIBLE
                parent.addView(mMediaView)
                fbImg?.visibility = GONE
            }
            adView?.mediaView = mMediaView
            (nativeAd as AdmobNativeAd).apply {
                adView?.mediaView?.mediaContent = nativeAd?.mediaContent
            }
            adView?.mediaView?.visibility = VISIBLE
            return mMediaView
        } else {
            nativeAd!!.setCoverView(adImg)
            return adImg
        }
    }
}
