/*
 * Posts a network result to the feedback activity's UI thread through DispatchTask, unless the
 * activity is finishing or destroyed. Because of getAndSet on isSending, every call after the flag
 * is set returns early.
 */
package app.protocol.ui

import net.jalvovia.client.NetResult
import tools.soldelor.proxy.free.slide.FeedbackActivity
import unnamed.DispatchTask

class FeedbackResultCallback(
    @JvmField val activity: FeedbackActivity
) : (NetResult) -> Unit {

    override fun invoke(result: NetResult) {
        val s = activity
        if (s.isFinishing || activity.isDestroyed || activity.isSending.getAndSet(true)) {
            return
        }
        activity.runOnUiThread(DispatchTask(8, this, result))
    }
}
