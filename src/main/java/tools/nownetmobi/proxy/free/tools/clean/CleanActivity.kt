/*
 * Runs the junk clean screen. startCleaning runs runCleanAnimation while, in parallel, it loads a
 * MAIN_BACK_AD and polls for it for up to about eight seconds. Both tasks are coroutines in this
 * activity's own MainScope, which onDestroy cancels along with the Lottie animation. Once both
 * finish, and only if the screen is not paused, a cached ad is shown and the activity finishes 800
 * ms later; with no ad, the button comes back labelled OK. The paused flag follows onPause and
 * onResume.
 */
package tools.nownetmobi.proxy.free.tools.clean

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import com.matrix.framework.DarkmagicApplication
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import tools.nownetmobi.proxy.free.ad.AdActivity
import tools.nownetmobi.proxy.free.ad.adenum.AdPosition
import app.ad.load.AdWaterfall
import app.ad.nativead.NativeAdBase2
import app.ad.nativead.ShowableAd
import tools.nownetmobi.proxy.free.base.APP
import app.clean.scan.CleanPage
import app.clean.scan.CleanScanClickListener
import app.clean.scan.CleanStartClickListener
import app.clean.scan.runCleanAnimation
import app.analytics.AnalyticsManager

import unlimited.securevpn.freevpn.R

class CleanActivity : DarkmagicAppCompatActivity(), CoroutineScope {
    /**
     * Delegating to scope makes every launch on this activity a child of the MainScope, so
     * scope.cancel() in onDestroy stops them.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    var scanJob: Job? = null
    /**
     * One-shot guard, set on the first startCleaning call so that later calls, from the button or
     * a permission result, do not start a second run.
     */
    var scanStarted = false
    /**
     * Read by startCleaning after both tasks finish; it is true between onPause and onResume, and
     * then the ad step is skipped.
     */
    var paused = false
    val scope: CoroutineScope = MainScope()
    var items: java.util.ArrayList<ScanItem>? = null
    var label = ""
    /** The same two values under the names the scan coroutine uses. */
    var scanList by ::items
    var junkSizeText by ::label
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (findViewById(R.id.img_back) as ImageView).setOnClickListener(
            CleanScanClickListener(
                this
            )
        )
        (findViewById(R.id.btn_clean) as Button).setOnClickListener(
            CleanStartClickListener(this)
        )
        AnalyticsManager.getInstance().logEvent("cleaner_enter")
    }

    override fun onDestroy() {
        if (scanJob != null) {
            scanJob!!.cancel()
        }
        scope.cancel()
        (findViewById(R.id.lottie_clean) as LottieAnimationView).cancelAnimation()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // index walks alongside permissions, so grantResults[index] is the result for the current
        // entry.
        var index = 0
        for (permission in permissions) {
            val nextIndex = index + 1
            if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                // Cleaning starts for the storage permission whether it was granted or refused;
                // only the logged event differs.
                startCleaning()
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    AnalyticsManager.getInstance()
                        .logEvent("cleaner_allow")
                } else {
                    AnalyticsManager.getInstance()
                        .logEvent("cleaner_refuse")
                }
            }
            index = nextIndex
        }
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    override fun onStop() {
        super.onStop()
        // Finishes only when APP reports the app is not in the foreground, so stops that happen
        // while the app stays in the foreground keep the screen.
        if (!APP.getInstance().isInForeground()) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_clean
    }

    /**
     * Starts a MAIN_BACK_AD load, then checks the cache every 500 ms, with j counting waited
     * milliseconds up to 8000, so there are at most 16 checks. A cached ad sets j to 8000, so the
     * loop ends after one more delay. For example, an ad cached on the third check (j = 1000)
     * gives j = 8500 and 1.5 s of waiting in total. Returns true either way, and the caller reads
     * the cache itself.
     */
    suspend fun waitForMainBackAd(): Boolean {
        AdWaterfall.getInstance().loadAd(
            this,
            AdPosition.MAIN_BACK_AD, null
        )
        var j = 0
        val i: Long = 500
        while (j < 8000) {
            if (AdWaterfall.getInstance().hasCachedAd(AdPosition.MAIN_BACK_AD)) {
                j = 8000
            }
            j += 500
            delay(i)
        }
        return true
    }

    fun startCleaning() {
        if (scanStarted) {
            return
        }
        scanStarted = true
        val cleanButton = findViewById(R.id.btn_clean) as Button
        cleanButton.visibility = View.INVISIBLE
        // Both async blocks start on the main dispatcher and run concurrently. Because the scan is
        // awaited first, the ad step waits for the animation to end even if the ad arrived early.
        launch(Dispatchers.Main) {
            val scanDeffer = async {
                // Scans, deletes and plays the animation stages until the last one ends
                runCleanAnimation()
                true
            }
            val adDeffer = async { waitForMainBackAd() }
            if (!scanDeffer.await()) {
                return@launch
            }
            val adPrepared = adDeffer.await()
            if (!adPrepared) {
                return@launch
            }
            // A paused screen returns here, which leaves the button hidden and skips the reload
            // below.
            if (paused) {
                return@launch
            }
            val ad =
                AdWaterfall.getInstance().pollCachedAd(
                    AdPosition.MAIN_BACK_AD, CleanPage()
                )
            if (ad != null) {
                // Native ads are shown in AdActivity through the application context, and other
                // ShowableAd types show themselves.
                if (ad is NativeAdBase2) {
                    AdActivity.launch(
                        DarkmagicApplication.getContext(),
                        false,
                        ad,
                        AdPosition.MAIN_BACK_AD
                    )
                } else if (ad is ShowableAd) {
                    (ad as ShowableAd).showAd()
                }
                AnalyticsManager.getInstance()
                    .logEvent("cleaner_adshow")
                val btn = findViewById(R.id.btn_clean) as Button
                // Finishing is posted to run 800 ms later on the button's view.
                btn.postDelayed({ finish() }, 800)
            } else {
                // With no cached ad, the hidden button comes back showing the OK text.
                val cleanButton = findViewById(R.id.btn_clean) as Button
                cleanButton.visibility = View.VISIBLE
                cleanButton.text = getString(R.string.ok)
            }
            // Requests another MAIN_BACK_AD load through the application context, since this
            // activity may be about to finish.
            AdWaterfall.getInstance().loadAd(
                DarkmagicApplication.getContext(),
                AdPosition.MAIN_BACK_AD, null
            )
            return@launch
        }
    }
}
