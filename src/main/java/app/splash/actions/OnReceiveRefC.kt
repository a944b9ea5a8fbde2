/*
 * Relays each incoming broadcast's context and intent unchanged into the presenter's onBroadcast
 * method.
 */
package app.splash.actions

import android.content.Context
import android.content.Intent

class OnReceiveRefC(private val receiver: MainPresenter) : (Context, Intent) -> Unit {
    override fun invoke(context: Context, intent: Intent) {
        receiver.onBroadcast(context, intent)
    }
}
