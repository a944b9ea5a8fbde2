/*
 * Routes one of seven UI actions, chosen by kind, to a ListenerContract receiver, with payload
 * carrying that kind's data. Kind 0 sets the UI to Stopped. Every other kind casts the receiver to
 * MainActivity. Kind 1 builds and saves the server profile from a chosen option, kinds 2 and 5
 * show an upgrade, kind 3 binds a native ad into the ad panel, kind 4 shows a marquee notice once
 * per notice id and kind 6 applies a given service state. A payload whose type does not match its
 * kind throws ClassCastException.
 */
package unnamed

import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.soldelor.proxy.connect.bg.BaseService
import kotlin.jvm.internal.Lambda
import lib.framework.android.view.RoundOutlineProvider
import org.json.JSONObject
import tools.nownetmobi.proxy.free.ad.AdFrameLayout
import app.ad.nativead.AdController
import tools.nownetmobi.proxy.free.ad.model.NativeAd
import app.analytics.AnalyticsManager
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo
import tools.nownetmobi.proxy.free.connect.api.entity.UpgradeInfo
import app.config.ProfileConfig
import tools.nownetmobi.proxy.free.data.config.ServerProfile
import tools.nownetmobi.proxy.free.home.ui.MainActivity
import tools.nownetmobi.proxy.free.home.view.MarqueeTextView
import app.feedback.config.MainConfig
import app.splash.actions.ListenerContract
import unlimited.securevpn.freevpn.R

/**
 * Each instance is a one-argument function bound to a fixed kind and payload, and an unknown kind
 * makes invoke do nothing.
 */
class ActivityUpdater constructor(val kind: Int, val payload: Any?): Lambda<Unit>(1), Function1<ListenerContract, Unit> {

    override fun invoke(p1: ListenerContract) {
        when (kind) {
            0 -> {
                p1.updateUiState(BaseService.State.Stopped)
            }
            1 -> {
                val countryCode = (payload as ConnectInfo.OptionInfo).countryCode
                val cityName = (payload as ConnectInfo.OptionInfo).cityName
                p1 as MainActivity
                p1.serverProfile = ServerProfile().apply {
                        enabled = true
                        autoMode = false
                        name = countryCode
                        password = cityName
                        // The value field copies the city just stored in password, falling back to
                        // an empty string.
                        value = password ?: ""
                        host = (payload as ConnectInfo.OptionInfo).domain
                    }
                // With "DE", "Berlin" and domain "h" this stores "DE,Berlin,Berlin,h,true,false,,"; a null name
                // or city becomes an empty field.
                val p = p1.serverProfile.run { "${name ?: ""},${password ?: ""},${password ?: ""},${host ?: ""},true,false,," }
                // The write uses apply, so it is queued asynchronously instead of being committed
                // before invoke returns.
                ProfileConfig.prefs().sharedPreferences.edit().putString("current_profile_city", p).apply()
            }
            2 -> {
                p1 as MainActivity
                p1.showUpgrade(payload as UpgradeInfo)
            }
            3 -> {
                val nativeAd = payload as AdController
                p1 as MainActivity
                // The payload must be both an AdController and a NativeAd, or one of these casts
                // throws.
                nativeAd as NativeAd
                AnalyticsManager.instance.setUserProperty(nativeAd.position3.property)
                p1.findViewById<AdFrameLayout>(R.id.ad_view).apply {
                    visibility = View.VISIBLE
                    setAd(nativeAd)
                    val icon = applyIcon(R.id.ad_icon)
                    val corner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)
                    icon.apply {
                        // The icon is clipped to a rounded outline of radius 4 from
                        // RoundOutlineProvider, because without clipToOutline the outline would
                        // not trim its drawing.
                        clipToOutline = true
                        outlineProvider = RoundOutlineProvider(context, 4)
                    }
                    applyHeadline(R.id.ad_title)
                    applyBody(R.id.ad_desc)
                    applyMedia(R.id.ad_img, R.id.ad_media)
                    applyCallToAction(R.id.ad_action)
                    // The choice view is added only when the ad title is exactly "fb".
                    if (nativeAd.adTitle == "fb") showChoiceView(R.id.ad_choice)
                    // Registration comes last, after the icon, headline, body, media and
                    // call-to-action views are bound.
                    registerAdView()
                }
            }
            4 -> {
                val content = payload as String
                p1 as MainActivity
                val json = try {
                    JSONObject(content)
                } catch (e: Exception) {
                    null
                }
                if (json != null) {
                    // optString returns an empty string for a missing key, so a notice without
                    // "openly" is never shown.
                    val uniqueTime = json.optString("openly")
                    val openlyContent = json.optString("content")
                    if (!TextUtils.isEmpty(uniqueTime)) {
                        // A notice is shown only when its id differs from the saved mar_id, which
                        // is null before any save. With saved "7", id "7" is skipped and id "8" is
                        // shown.
                        if (!TextUtils.equals(uniqueTime, MainConfig.prefs().getString("mar_id", null))) {
                            val marqueeMsg = p1.findViewById<Group>(R.id.group_marquee)
                            marqueeMsg.visibility = View.VISIBLE
                            val noticeTitle = p1.findViewById<TextView>(R.id.tv_marquee_tip)
                            noticeTitle.text = openlyContent
                            p1.findViewById<MarqueeTextView>(R.id.tv_marquee_tip).requestFocus()
                            // The id is saved after display, so the same notice is not shown
                            // again.
                            MainConfig.prefs().sharedPreferences.edit().putString("mar_id", uniqueTime).apply()
                        }
                    }
                }
            }
            5 -> {
                p1 as MainActivity
                p1.showUpgrade(payload as UpgradeInfo)
            }
            6 -> {
                p1 as MainActivity
                p1.updateUiState(payload as BaseService.State, false, true)
            }
        }
    }
}
