/*
 * Single no-argument callback whose action is chosen by switchId, with target and arg cast to the
 * types each branch expects. Branch 0 has an ad callback validate an ad, and branches 1 and 2
 * present a native or full-screen splash ad. Branch 3 forwards a result intent, and branches 4 to
 * 6 write the unlock pattern or add or remove a locked app through their DAOs inside database
 * transactions. Both ad branches follow the same rule: if the activity is paused, the ad goes to
 * the LOADING_AD cache and the activity finishes. Otherwise the ad is shown, pendingNavigation is
 * set and a success event is logged.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.adbase.AdEventCallback
import app.ad.load.AdWaterfall
import app.proxy.free.core.ad.model.Ad
import app.proxy.free.core.ad.model.FullScreenAd
import app.proxy.free.core.ad.model.NativeAdBase
import app.common.util.ext.Utils
import app.analytics.AnalyticsManager
import app.util.AppUtils
import app.config.ProfileConfig
import app.upload.SessionManager
import app.splash.actions.SplashAdLoadAction
import app.splash.actions.SplashCountdown
import app.location.choice.ServerConfirmAction
import app.proxy.free.core.tools.applock.data.db.lockedapp.LockedAppEntity
import app.proxy.free.core.tools.applock.data.db.pattern.PatternDao
import app.proxy.free.core.tools.applock.data.db.pattern.PatternEntity
import app.proxy.free.core.tools.applock.data.db.pattern.PatternInsert
import app.applock.list.AppLockItemViewState
import app.applock.list.AppLockViewModel
import com.andrognito.patternlockview.PatternLockView
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tools.nownetmobi.proxy.free.ad.AdActivity
import tools.nownetmobi.proxy.free.ad.AdFrameLayout
import tools.nownetmobi.proxy.free.ad.adenum.AdPosition
import tools.nownetmobi.proxy.free.home.ui.SplashActivity
import tools.nownetmobi.proxy.free.tools.applock.ui.newpattern.CreateNewPatternViewModel
import unlimited.securevpn.freevpn.R

class SplashAdLambda(private val switchId: Int, private val target: Any?, private val arg: Any?) : () -> Unit {
    override fun invoke() {
        when (this.switchId) {
            0 -> {
                // If target is null, the safe call skips validateAd and arg is never cast.
                val eventCallback = target as AdEventCallback?
                eventCallback?.validateAd(this.arg as Ad)
            }
            1 -> {
                val action = this.target as SplashAdLoadAction
                val activity = action.activity
                val nativeAd = this.arg as NativeAdBase
                // When the activity is paused the ad is kept for LOADING_AD instead of being shown
                // now, and the splash closes.
                if (activity.paused) {
                    AdWaterfall.addToCache(nativeAd, AdPosition.LOADING_AD)
                    activity.finish()
                    return
                }
                val loadingGroup = activity.findViewById<Group>(R.id.group_loading)
                loadingGroup.visibility = View.GONE
                // These flags are set before the native config is checked, so they stay changed
                // even when the activity finishes just below.
                activity.backEnabled = false
                activity.loadComplete = true
                val adConfig = nativeAd.getNativeAd()
                // Without a native ad config nothing can be laid out, so the activity finishes
                // after the loading group has already been hidden.
                if (adConfig == null) {
                    activity.finish()
                    return
                }
                AnalyticsManager.getInstance().setUserProperty(nativeAd.position.property)
                activity.pendingNavigation = true
                val logEvent = AnalyticsManager.getInstance()
                val eventName = activity.showEventName
                logEvent.logEventWithString(eventName, "result", "success")
                val homeCountry = ProfileConfig.getInstance().userCountryCode?.uppercase(Locale.getDefault())
                // The !! throws if SessionManager has no userIpCode yet.
                val ipIsCN = SessionManager.userIpCode!!.uppercase(Locale.getDefault()) == "CN"
                // Top slot only outside CN and for the configured share of launches
                val inflatedView = if (homeCountry != "CN" && !ipIsCN && Utils.randomInt(0, 100) < adConfig.showRatio * 100) {
                    activity.findViewById<ViewStub>(R.id.stub_top_ad).inflate()
                } else {
                    activity.findViewById<ViewStub>(R.id.stub_middle_ad).inflate()
                }
                val adFrameView = inflatedView.findViewById<AdFrameLayout>(R.id.ad_view)
                // The background resource is picked at random from AdActivity.backgrounds.
                adFrameView.setBackgroundResource(AdActivity.backgrounds[Utils.randomInt(0, AdActivity.backgrounds.size - 1)])
                adFrameView.setAd(nativeAd)
                val iconView = adFrameView.applyIcon(R.id.ad_icon)
                val titleView = adFrameView.applyHeadline(R.id.ad_title)
                val descView = adFrameView.applyBody(R.id.ad_desc)
                val mediaView = adFrameView.applyMedia(R.id.ad_img, R.id.ad_media)
                val ctaView = adFrameView.applyCallToAction(R.id.ad_action)
                // The ad choice view is added only when getAdTitle() returns exactly "fb".
                if (nativeAd.getAdTitle() == "fb") {
                    val choiceLayout = activity.findViewById<AdFrameLayout>(R.id.ad_view)
                    choiceLayout.showChoiceView(R.id.ad_choice)
                }
                // Each asset view is tagged with a fixed name.
                iconView.setTag("icon")
                titleView.setTag("title")
                descView.setTag("desc")
                mediaView.setTag("image")
                ctaView.setTag("cta")
                // Only the asset views enabled in the ad config become clickable. If every flag is
                // false, an empty list is registered.
                val clickViews = ArrayList<View>()
                if (adConfig.showIcon) {
                    clickViews.add(iconView)
                }
                if (adConfig.showTitle) {
                    clickViews.add(titleView)
                }
                if (adConfig.showDesc) {
                    clickViews.add(descView)
                }
                if (adConfig.showImage) {
                    clickViews.add(mediaView)
                }
                if (adConfig.showCta) {
                    clickViews.add(ctaView)
                }
                val adView = activity.findViewById<AdFrameLayout>(R.id.ad_view)
                adView.registerClickViews(clickViews)
                val adView2 = activity.findViewById<AdFrameLayout>(R.id.ad_view)
                adView2.applyGesture()
                val countdownView = adFrameView.findViewById<TextView>(R.id.tv_countdown)
                val closeButton = adFrameView.findViewById<ImageView>(R.id.img_close_ad)
                val closeLayout = adFrameView.findViewById<View>(R.id.layout_close)
                val layoutParams = closeLayout.layoutParams
                // closeSize is given in dp and converted to pixels, and the same value is used for
                // width and height, so the close area is square.
                layoutParams.width = Utils.dp2px(activity, adConfig.closeSize)
                layoutParams.height = Utils.dp2px(activity, adConfig.closeSize)
                closeLayout.layoutParams = layoutParams
                // With disableCloseClick the close icon is still shown but ignores taps.
                if (adConfig.disableCloseClick) {
                    closeButton.isClickable = false
                }
                // The countdown coroutine runs in GlobalScope on the main dispatcher, so it is not
                // cancelled together with the activity.
                GlobalScope.launch(Dispatchers.Main) { SplashCountdown(activity, adConfig, countdownView, closeButton).run() }
            }
            2 -> {
                val action = this.target as SplashAdLoadAction
                val activity = action.activity
                val nativeAd = this.arg as FullScreenAd
                // An ad that is not ready is skipped without being cached, and the app moves
                // straight to its launch navigation. This is checked before the paused check.
                if (!nativeAd.isReady()) {
                    SplashActivity.navigateOnLaunch(activity)
                    return
                }
                if (activity.paused) {
                    AdWaterfall.addToCache(nativeAd, AdPosition.LOADING_AD)
                    activity.finish()
                    return
                }
                nativeAd.showAd()
                activity.pendingNavigation = true
                val logEvent = AnalyticsManager.getInstance()
                val eventName = activity.showEventName
                logEvent.logEventWithString(eventName, "result", "success")
            }
            3 -> {
                val handler = target as ServerConfirmAction
                // Hands the result intent to the action's resultHandler without changing it.
                handler.resultHandler.onResult(arg as Intent)
                return
            }
            4 -> {
                // The drawn dots are converted with AppUtils.convertToPatternDots and wrapped in
                // one PatternEntity for the insert task.
                val insertTask = PatternInsert(PatternEntity(AppUtils.convertToPatternDots(arg as List<PatternLockView.Dot>)))
                val model = target as CreateNewPatternViewModel
                val dao = model.patternDao
                // The insert runs between beginTransaction() and endTransaction().
                // setTransactionSuccessful() is reached only if the insert returns.
                dao.db.beginTransaction()
                try {
                    PatternDao.insert(dao, insertTask)
                    dao.db.setTransactionSuccessful()
                } finally {
                    // endTransaction commits only if setTransactionSuccessful ran, so an exception
                    // thrown by the insert rolls the insert back.
                    dao.db.endTransaction()
                }
            }
            5 -> {
                val model = target as AppLockViewModel
                // A locked app is keyed only by the package name of the selected list item.
                val appEntity = LockedAppEntity((arg as AppLockItemViewState).info.packageName)
                val dao = model.lockedAppDao
                // This branch asserts it is not in a suspending transaction first; the pattern
                // insert above does not.
                dao.db.assertNotSuspendingTransaction()
                dao.db.beginTransaction()
                try {
                    dao.insertionAdapter.insert(appEntity)
                    dao.db.setTransactionSuccessful()
                } finally {
                    dao.db.endTransaction()
                }
            }
            6 -> {
                val model = target as AppLockViewModel
                val pkgName = (arg as AppLockItemViewState).info.packageName
                val dao = model.lockedAppDao
                dao.db.assertNotSuspendingTransaction()
                // The shared delete statement is acquired here and must be released on every path
                // so it can be reused.
                val stmt = dao.deleteStatement.acquire()
                // A null package name is bound as SQL NULL instead of being passed to bindString.
                if (pkgName == null) {
                    stmt.bindNull(1)
                } else {
                    stmt.bindString(1, pkgName)
                }
                dao.db.beginTransaction()
                try {
                    stmt.executeUpdateDelete()
                    dao.db.setTransactionSuccessful()
                } catch (e: Throwable) {
                    dao.db.endTransaction()
                    dao.deleteStatement.release(stmt)
                    throw e
                }
                // On success the same cleanup runs in the same order, so the transaction commits
                // before the statement is released.
                dao.db.endTransaction()
                dao.deleteStatement.release(stmt)
            }
            else -> throw NullPointerException()
        }
    }
}
