/*
 * Opens LogActivity on the third tap. The first tap, made while tapCount is 0, schedules a
 * TaskRunnable two seconds later, and every tap increments the shared counter.
 */
package app.protocol.ui

import android.content.Intent
import android.os.Handler
import android.view.View
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import tools.soldelor.proxy.free.slide.AboutActivity
import tools.soldelor.proxy.free.slide.log.LogActivity
import unnamed.TaskRunnable

class LogTapListener(
    private val activity: AboutActivity,
    @JvmField val tapCount: Ref.IntRef,
    private val handler: Handler
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (tapCount.element == 0) {
            handler.postDelayed(TaskRunnable(10, this), TimeUnit.SECONDS.toMillis(2))
        }
        // The check is for exactly 3, so further taps open nothing more unless the counter goes
        // back to 0.
        tapCount.element++
        if (tapCount.element == 3) {
            val intent = Intent(activity, LogActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
