/*
 * Runs the splash ad countdown as a suspend function. It shows the configured seconds and
 * decrements once per second, then reveals the skip button and re-enables back.
 */
package app.splash.actions

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ad.model.AdChoicesModel
import kotlinx.coroutines.delay
import tools.soldelor.proxy.free.home.ui.SplashActivity

class SplashCountdown(
    @JvmField val activity: SplashActivity,
    private val config: AdChoicesModel,
    private val countdownView: TextView,
    private val skipView: ImageView
) {
    suspend fun run() {
        var remaining = config.countdownSeconds
        countdownView.text = remaining.toString()
        // A zero or negative countdownSeconds skips all waiting and shows the skip button at once.
        if (remaining > 0) {
            delay(1000L)
            while (true) {
                remaining--
                countdownView.text = remaining.toString()
                // With skipEnabled, reaching zero calls navigateOnLaunch. For example, 3 shows 3,
                // 2, 1, 0, one second apart.
                if (remaining == 0 && config.skipEnabled) {
                    SplashActivity.navigateOnLaunch(activity)
                }
                if (remaining <= 0) break
                delay(1000L)
            }
        }
        countdownView.text = ""
        skipView.visibility = View.VISIBLE
        skipView.setOnClickListener(SplashSkipListener(this))
        activity.backEnabled = true
    }
}
