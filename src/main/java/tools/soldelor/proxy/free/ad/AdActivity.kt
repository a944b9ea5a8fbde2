/*
 * Shows a native ad full screen. launch parks the ad in a static map under its position name and
 * passes only that name and a from-connect flag in the intent. getLayoutResource takes the ad back
 * out and picks a config and a layout, and onCreate binds the ad into the AdFrameLayout and starts
 * a countdown. onCreate reads the fields getLayoutResource fills, so that one must run first.
 */
package tools.soldelor.proxy.free.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.util.ext.Utils
import app.vpn.core.VpnManager as ConnectState
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import app.ad.model.AdChoicesModel
import ads.config.AdCountdown
import app.ad.nativead.NativeAdBase2
import app.proxy.state.ActiveState
import app.analytics.AnalyticsManager
import app.evvodor.Logger
import app.evvodor.VpnManager
import app.config.ProfileConfig
import app.upload.ApiRepository as SessionManager
import unlimited.securevpn.freevpn.R

class AdActivity : DarkmagicAppCompatActivity() {

    companion object {
        val backgrounds = intArrayOf(R.drawable.bg_ad_green, R.drawable.bg_ad_indigo, R.drawable.bg_ad_peakgreen)

        /**
         * Holds each ad only between launch and getLayoutResource, which removes it; a second
         * launch for the same position before that replaces the earlier ad.
         */
        val pendingAds: HashMap<String, NativeAdBase2> = hashMapOf()

        @JvmStatic
        fun launch(context: Context, fromConnect: Boolean, nativeAd: NativeAdBase2, adPosition: AdPosition) {
            pendingAds[adPosition.positionName] = nativeAd
            val intent = Intent(context, AdActivity::class.java)
            intent.putExtra("key_ad_position", adPosition.positionName)
            intent.putExtra("key_connect_type", fromConnect)

            // From an activity the screen opens in the same task with no transition; any other
            // context needs FLAG_ACTIVITY_NEW_TASK, as Android requires for starts outside an
            // activity.
            if (context is Activity) {
                context.startActivity(intent)
                context.overridePendingTransition(0, 0)
            }
            else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    override fun getLayoutResource(): Int {
        positionName = intent.getStringExtra("key_ad_position")
        fromConnect = intent.getBooleanExtra("key_connect_type", false)
        Logger.log("getLayoutResource $positionName $fromConnect")

        // Removing the entry means each parked ad is shown once; the !! throws if the intent has
        // no position extra.
        val ad = pendingAds.remove(positionName!!)
        nativeAd = ad

        // With no ad waiting the screen finishes at once, but a layout id still has to be
        // returned.
        if (ad == null) {
            finish()
            return R.layout.layout_ads_top
        } else {
            adConfig = ad.getNativeAd()
        }
        if (adConfig == null) {
            adConfig = AdChoicesModel(1.0f, 1.0f, 5, false, true, true, true, true, true, false, 40)
        }
        val userCountryCode = ProfileConfig.getInstance().getUserCountryCode()
        val ipCountryCode = SessionManager.userIpCode
        // Index 0 picks layout_ads_middle and 1 picks layout_ads_top; a CN user or IP country code
        // always gives 0, otherwise top is chosen when the random number falls below adRate times
        // 100, e.g. adRate 0.3 gives top for values under 30.
        val adStyle = if (userCountryCode.equals("CN", true) || ipCountryCode.equals("CN", true)) 0
                      else if (Utils.randomInt(0, 100) < adConfig!!.adRate * 100) 1 else 0
        val layoutId = intArrayOf(R.layout.layout_ads_middle, R.layout.layout_ads_top)[adStyle]
        return layoutId
    }

    var positionName: String? = null
    var adConfig: AdChoicesModel? = null
    var fromConnect: Boolean = false
    var nativeAd: NativeAdBase2? = null
    /**
     * Back press is ignored while this stays false, its initial value; nothing in this class sets
     * it.
     */
    var backPressEnabled = false
    var finishing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when getLayoutResource found no ad and already called finish, so nothing is bound.
        val nativeAd = nativeAd ?: return
        AnalyticsManager.instance.setUserProperty(nativeAd.position.property)

        findViewById<AdFrameLayout>(R.id.ad_view).run {
            setBackgroundResource(backgrounds[Utils.randomInt(0, backgrounds.size - 1)])
            setAd(nativeAd)

            val adIcon = applyIcon(R.id.ad_icon)
            val adTitle = applyHeadline(R.id.ad_title)
            val adDesc = applyBody(R.id.ad_desc)
            val adImage = applyMedia(R.id.ad_img, R.id.ad_media)
            val adBtn = applyCallToAction(R.id.ad_action)
            if (nativeAd.adTitle == "fb") {
                showChoiceView(R.id.ad_choice)
            }

            // Only views whose flags are set in the config become clickable, registered after the
            // apply* calls have made them visible.
            val viewlList = ArrayList<View>()
            adConfig?.run {
                if (iconClickable) viewlList.add(adIcon)
                if (titleClickable) viewlList.add(adTitle)
                if (descClickable) viewlList.add(adDesc)
                if (imageClickable) viewlList.add(adImage)
                if (actionClickable) viewlList.add(adBtn)
                registerClickViews(viewlList)

                // scale layout close
                val layoutClose = findViewById<View>(R.id.layout_close)
                val layoutParams = layoutClose.layoutParams
                layoutParams.width = Utils.dp2px(this@AdActivity, closeSize)
                layoutParams.height = Utils.dp2px(this@AdActivity, closeSize)
                layoutClose.layoutParams = layoutParams

                val tvCountdown = findViewById<TextView>(R.id.tv_countdown)
                val imgCloseAd = findViewById<ImageView>(R.id.img_close_ad)
                // With closeDisabled the close image stops taking clicks, but the countdown below
                // is still started.
                if (closeDisabled) {
                    imgCloseAd.isClickable = false
                }
                GlobalScope.launch(Dispatchers.Main, CoroutineStart.DEFAULT) { AdCountdown(this@AdActivity, this@run, tvCountdown, imgCloseAd).start() }
            }
        }
    }

    /**
     * Suppresses the exit animation for every finish, including the early one in
     * getLayoutResource.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        Logger.log("onBackPressed ${VpnManager.adManager.state::class.java.name} AdsFinishState")
        if (!backPressEnabled) return

        // Set before finish so onPause does not mark an ad as showing; the ad manager moves to
        // ActiveState only while startGuard is clear.
        finishing = true
        if (!ConnectState.startGuard.get()) {
            VpnManager.adManager.state.transition(VpnManager.adManager, ActiveState())
        }
        finish()
    }

    override fun onPause() {
        super.onPause()
        // A pause that is not a back-press exit, on a screen not opened from the connect flow,
        // flags VpnManager.adShowing.
        if (!finishing && !fromConnect) {
            VpnManager.adShowing = true
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeAd?.reset()
    }
}
