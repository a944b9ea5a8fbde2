/*
 * Shows a splash screen whose progress bar animates toward 100 while ads preload and, on a fresh
 * launch, server configuration and a network check start on background coroutines. onCreate
 * handles day rollover, hot versus cold start detection and start-up logging, then kicks off these
 * loads. Every exit goes through openMain, which starts MainActivity unless the launch came from
 * the back key and then finishes; while paused it only finishes. onResume calls openMain when
 * either pending flag is set. navigateOnLaunch picks between broadcasting a tip, padding the
 * splash out to a 5-second window, or opening main at once.
 */
package tools.soldelor.proxy.free.home.ui

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import app.account.AccountManager
import app.ad.config.AdAnalyticsStore
import app.ad.load.AdWaterfall
import app.analytics.AnalyticsManager
import app.broadcast.ReceiverRegistry
import app.config.RemoteSettings
import app.remoteconfig.NoOpAction
import app.remoteconfig.RemoteConfigLoader
import app.remoteconfig.TaskCallback
import app.splash.NetworkChecker
import app.splash.ServerConfig
import app.splash.actions.ProgressAnimationListener
import app.splash.actions.SplashListenerActivity
import app.splash.actions.SplashListenerFinal
import app.splash.actions.SplashListenerLoading
import app.splash.actions.SplashRefreshAction
import app.version.AppPrefs
import app.vpn.core.VpnManager
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import java.net.NetworkInterface
import java.util.Collections
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import tools.soldelor.proxy.free.base.APP
import tools.soldelor.proxy.free.home.view.TextProgress
import tools.soldelor.proxy.free.slide.FeedbackActivity
import unlimited.securevpn.freevpn.R

class SplashActivity : DarkmagicAppCompatActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    /**
     * Set by openMain after finishing; navigateOnLaunch then broadcasts a tip instead of
     * navigating a second time.
     */
    var navigated = false
    /**
     * Sent as "key_type" to MainActivity and as "keyTip" in the tip broadcast.
     */
    var launchType = 4
    /**
     * Read from "key_back_app"; when true openMain starts nothing, navigateOnLaunch skips the
     * padding animation and onCreate skips the server and network loads.
     */
    var fromBack = false
    var progressAnimator: ValueAnimator? = null

    /**
     * Runs at construction, so the AccountManager instance is obtained before onCreate.
     */
    init {
        AccountManager.getInstance()
    }

    var backEnabled = true
    /**
     * When true, navigateOnLaunch pads the splash to 5 seconds after startTime.
     */
    var loadComplete = false
    /**
     * While true, openMain finishes without starting MainActivity.
     */
    var paused = false
    var startTime: Long = 0
    var resultKey = "total"
    var showEventName = "loading_show_start"
    /**
     * If either this or pendingResume is set, onResume clears both and calls openMain.
     */
    var pendingNavigation = false
    /**
     * True when APP.isInitialized was already set by an earlier onCreate in this application
     * instance.
     */
    var wasHotStart = false
    var pendingResume = false

    companion object {
        @JvmField
        var isRunning = false
        @JvmField
        var coldStartMillis: Long = 0
        @JvmField
        var hotStartMillis: Long = 0
        @JvmStatic
        fun navigateOnLaunch(activity: SplashActivity) {
            if (activity.navigated) {
                val intent = Intent("com.darkmagic.android.framework.message.event.ACTION_tip_account")
                intent.putExtra("keyTip", activity.launchType)
                ReceiverRegistry.getInstance().send(intent)
            } else if (activity.loadComplete) {
                val elapsed = System.currentTimeMillis() - activity.startTime
                val remaining = 5000 - elapsed
                if (remaining <= 1000 || activity.fromBack) {
                    activity.openMain()
                } else {
                    activity.animateProgress(100f, remaining, false, SplashRefreshAction(activity))
                }
            } else {
                activity.openMain()
            }
        }
    }

    fun animateProgress(toProgress: Float, duration: Long, isAccelerate: Boolean, animEnd: (() -> Unit)?) {
        // cancel also delivers onAnimationEnd to the old animator's listeners, so the previous
        // animEnd may still run.
        progressAnimator?.cancel()
        val current = findViewById<TextProgress>(R.id.tv_slogan).getProgress()
        // Progress already past the target skips animating and runs animEnd at once; equal
        // progress still runs a flat animation.
        if (current > toProgress) {
            animEnd?.invoke()
            return
        }
        val animator = ValueAnimator.ofFloat(current, toProgress)
        progressAnimator = animator
        animator.duration = duration
        animator.interpolator = if (isAccelerate) AccelerateInterpolator() else DecelerateInterpolator(1.2f)
        animator.addListener(SplashListenerFinal(this, duration, isAccelerate, animEnd))
        // The update listener takes a non-null callback, so a missing animEnd becomes an empty
        // lambda.
        animator.addUpdateListener(ProgressAnimationListener(this, duration, isAccelerate, animEnd ?: {}))
        animator.start()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        if (!backEnabled) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isRunning = true
        getStatusBarHelper().setStatusBarColor(Color.WHITE, true)
        fromBack = intent.getBooleanExtra("key_back_app", false)
        intent.getBooleanExtra("key_preload_ad", true)
        val analytics = AnalyticsManager.getInstance()
        val prefs = AppPrefs.getInstance()
        // Integer division by 86,400,000 ms gives whole UTC days since the epoch; an unset key
        // reads 0 and yields day 0.
        val lastDate = prefs.getLong("last_u_d", 0) / (24 * 60 * 60 * 1000)
        val today = System.currentTimeMillis() / (24 * 60 * 60 * 1000) == lastDate
        if (!today) {
            prefs.putLong2("last_u_d", System.currentTimeMillis())
            // A stored day of 0 means no earlier date, so the ad analytics store is cleared only
            // on a real day change.
            if (lastDate != 0L) {
                AdAnalyticsStore.getInstance().sharedPrefs.edit().clear().apply()
            }
        }
        if (!today) {
            GlobalScope.launch { analytics.onNewDay() }
        }
        // Read before setting the flag, so the first creation sees false.
        wasHotStart = APP.getInstance().isInitialized
        APP.getInstance().isInitialized = true
        AdWaterfall.getInstance().loadAd2(APP.getAppContext(), AdPosition.CONNECT_AD, null)
        AdWaterfall.getInstance().loadAd2(APP.getAppContext(), AdPosition.RESULT_NATIVE_AD, null)
        AdWaterfall.getInstance().loadAd2(APP.getAppContext(), AdPosition.HOME_NATIVE, null)
        if (VpnManager.getInstance().isConnected()) {
            AdWaterfall.getInstance().loadAd2(APP.getAppContext(), AdPosition.DIALOG_NATIVE, null)
        }
        // "loading_ato" is in seconds; the default 8 gives 8000 ms.
        animateProgress(100f, RemoteSettings.getInstance().getInt("loading_ato", 8) * 1000L, false, SplashListenerActivity(this))
        // Taken after the animation starts; navigateOnLaunch measures the 5-second window from
        // here.
        startTime = System.currentTimeMillis()
        AdWaterfall.getInstance().loadAd2(APP.getAppContext(), AdPosition.LOADING_AD, SplashListenerLoading(this))
        FeedbackActivity.recreateDirs(false, arrayOf(FeedbackActivity.FEEDBACK_DIR, FeedbackActivity.ZIP_DIR))
        RemoteConfigLoader.getInstance().remoteConfig.fetchAndActivate()
            .addOnCompleteListener(TaskCallback<Boolean>(NoOpAction.instance))
        if (!fromBack) {
            SplashRefreshAction(this)
            // Cleared before the new load is launched.
            ServerConfig.ready.set(false)
            // a tunnel interface that is up means a VPN is already running
            var vpnActive = false
            try {
                val networkInterfaces = NetworkInterface.getNetworkInterfaces()
                if (networkInterfaces != null) {
                    for (intf in Collections.list(networkInterfaces)) {
                        // Needs an interface that is up, has at least one address and is named
                        // tun0 or ppp0; the loop stops at the first match.
                        if (intf.isUp && intf.interfaceAddresses.size != 0 && ("tun0" == intf.name || "ppp0" == intf.name)) {
                            vpnActive = true
                            break
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            GlobalScope.launch { ServerConfig.load(vpnActive, 1800L) }
            // Set on the calling thread, so it is true before onCreate returns, whatever the
            // coroutines have done.
            ServerConfig.checking.set(true)
            GlobalScope.launch { NetworkChecker.check(1800L) }
        }
        if (wasHotStart) {
            showEventName = "loading_show_back"
            hotStartMillis = System.currentTimeMillis()
            coldStartMillis = 0
            if (APP.getInstance().lastCheckTime > 0) {
                // The + 1 counts a started second: 2500 ms gives 2 + 1 = 3.
                val seconds = (System.currentTimeMillis() - APP.getInstance().lastCheckTime) / 1000 + 1
                AnalyticsManager.getInstance().logEventWithString("functime_backtohot", "time", seconds.toString())
            }
        } else {
            AnalyticsManager.getInstance().setUserIdentity(VpnManager.getInstance().isConnected())
            coldStartMillis = System.currentTimeMillis()
            hotStartMillis = 0
        }
        AnalyticsManager.getInstance().logEventWithString(showEventName, "result", resultKey)
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
        progressAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // Both flags are cleared before openMain so a later resume does not navigate again.
        if (pendingResume || pendingNavigation) {
            pendingResume = false
            pendingNavigation = false
            openMain()
        }
    }

    fun openMain() {
        if (paused) {
            finish()
            return
        }
        // Original extras are copied after "key_type", so an extra with that same name replaces
        // launchType.
        if (!fromBack) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("key_type", launchType)
            val extras = getIntent().extras
            if (extras != null) {
                intent.putExtras(extras)
            }
            startActivity(intent)
        }
        finish()
        // Set after finish, so navigateOnLaunch sees it only after this call has completed.
        navigated = true
    }
}
