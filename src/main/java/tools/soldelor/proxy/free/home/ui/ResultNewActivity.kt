/*
 * Shows the outcome of a VPN connect or disconnect, together with the current profile's city and
 * IP, a native ad and analytics events. onCreate picks the state from the "key_result_type" extra.
 * It then binds a cached native ad or, when one is still loading, starts a main-thread polling
 * coroutine held in job. onStop cancels that job and logs the page result and the time on screen
 * once per instance, guarded by reported. onBackPressed records the state in
 * MainActivity.sourcePage before closing.
 */
package tools.soldelor.proxy.free.home.ui

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import ads.config.AdConfigLoader
import app.ad.load.AdWaterfall
import app.ad.nativead.NativeAdBase2
import app.analytics.AnalyticsManager
import app.framework.log.DebugLog
import app.splash.actions.AdPollingCoroutine
import app.splash.actions.ResultAdBinder

import support.vpn.proxy.core.server.VpnManager

import tools.soldelor.proxy.free.ad.adenum.AdPosition

import unlimited.securevpn.freevpn.R

class ResultNewActivity : DarkmagicAppCompatActivity(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_result_new

    var resultSuccess: Boolean = false

    var reported = false
    /**
     * Captured when the activity object is constructed, which marks the start of the time reported
     * in onStop.
     */
    var startTime = System.currentTimeMillis()
    var job: Job? = null
    var connected = true

    override fun onBackPressed() {
        MainActivity.sourcePage = if (connected) "connected" else "disconnect"
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_close -> {
                onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra counts as a disconnect.
        connected = intent.getBooleanExtra("key_result_type", false)
        DebugLog.log("ResultNewActivity", "onCreate")
        if (connected) {
            AnalyticsManager.getInstance().logEventWithString(
                "resultPage",
                "result", "connected"
            )
            val imgState = findViewById<ImageView>(R.id.img_state)
            imgState.setImageResource(R.mipmap.result_successful)
            val txtState = findViewById<TextView>(R.id.txt_state)
            txtState.text = this.getString(R.string.connect_succeed)
        } else {
            AnalyticsManager.getInstance().logEventWithString(
                "resultPage",
                "result", "disconnect"
            )
            val imgState = findViewById<ImageView>(R.id.img_state)
            imgState.setImageResource(R.mipmap.result_disconnected)
            val txtState = findViewById<TextView>(R.id.txt_state)
            txtState.text = this.getString(R.string.disconnected)
        }
        VpnManager.readProfile()?.let {
            val ip = it.ip
            val city = it.city
            findViewById<TextView>(R.id.txt_city).text = city
            findViewById<TextView>(R.id.txt_ip).text = "IP:$ip"
        }
        findViewById<ImageView>(R.id.img_close).setOnClickListener(this)

        // The ad area is hidden before any ad is looked up.
        findViewById<View>(R.id.layout_ad).visibility = View.GONE
        val binder = ResultAdBinder(this)

        // A cached ad is bound at once. With none cached, polling starts only if a request for
        // this position is in flight; otherwise no ad is bound and job stays null.
        AdWaterfall.pollCachedAd(AdPosition.RESULT_NATIVE_AD, null)?.let { nativeAd ->
            binder.bindAd(nativeAd as NativeAdBase2)
        } ?: run {
            if (AdPosition.RESULT_NATIVE_AD.isRequesting()) {
                job = GlobalScope.launch(Dispatchers.Main) { AdPollingCoroutine(binder).run() }
            }
        }
        AnalyticsManager.getInstance().logEventWithString("resultpage_show", "result", "total")

        // Spins the loading image around its own center, one full turn every 500 ms, restarting
        // without end.
        val rotateAnimation = RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 500
        rotateAnimation.repeatCount = Animation.INFINITE
        rotateAnimation.repeatMode = Animation.RESTART
        findViewById<ImageView>(R.id.img_loading).startAnimation(rotateAnimation)
    }


    override fun onStop() {
        super.onStop()
        // Cancelled on every stop, so polling does not outlive the visible page, even on a later
        // stop after the report is done.
        job?.cancel()
        if (reported) {
            return
        }
        val adConfig = AdConfigLoader.loadConfig(AdPosition.MAIN_BACK_AD)
        // The page is classed as "success"; as "fail_dismatch" when the MAIN_BACK_AD config is
        // missing or within its waterfall limit and no result ad request is pending; or as
        // "fail_other" in every remaining case.
        val result: String = if (resultSuccess) {
            "success"
        } else if ((adConfig == null || AdWaterfall.isWithinLimit(adConfig)) && !AdPosition.RESULT_NATIVE_AD.isRequesting()) {
            "fail_dismatch"
        } else {
            "fail_other"
        }
        AnalyticsManager.getInstance().logEventWithString("resultpage_show", "result", result)

        // Seconds are rounded down and then increased by one, so 2500 ms logs 3 and any stay under
        // a second logs 1.
        AnalyticsManager.getInstance().logEventWithString("functime_resultpage", "time", ((System.currentTimeMillis() - startTime) / 1000 + 1).toString())

        reported = true
    }
}
