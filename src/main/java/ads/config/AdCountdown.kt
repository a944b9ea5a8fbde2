/*
 * Runs a once-per-second countdown on an ad screen, showing the remaining seconds. It then clears
 * the text, reveals the close icon, wires its click handler and re-enables back presses.
 */
package ads.config

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ad.model.AdChoicesModel
import kotlinx.coroutines.delay
import tools.soldelor.proxy.free.ad.AdActivity

class AdCountdown(
    val activity: AdActivity,
    private val adSetting: AdChoicesModel,
    private val countdownView: TextView,
    private val closeView: ImageView
) {
    suspend fun start() {
        var seconds = adSetting.countdownSeconds
        countdownView.text = seconds.toString()

        // With countdownSeconds 3 the view shows 3, 2, 1, 0 one second apart. Zero or a negative
        // value skips straight to the close button.
        if (seconds > 0) {
            delay(1000)

            do {
                seconds--

                countdownView.text = seconds.toString()

                if (seconds == 0 && adSetting.skipEnabled) {
                    // countdown over and auto-close is set: leave the ad
                    activity.finish()
                }

                if (seconds > 0) {
                    delay(1000)
                }
            } while (seconds > 0)
        }

        // These steps run even after finish() was called above.
        countdownView.text = ""
        closeView.visibility = View.VISIBLE
        closeView.setOnClickListener(CloseClickListener(this))
        activity.backPressEnabled = true
    }
}
