/*
 * Forwards each (Context, Intent) call unchanged to the wrapped VpnManager's onReceive, as
 * OnReceiveReference does.
 */
package app.evvodor

import android.content.Context
import android.content.Intent

class OnReceiveReferenceAlt(
    private val receiver: VpnManager
) : (Context, Intent) -> Unit {
    override fun invoke(context: Context, intent: Intent) {
        receiver.onReceive(context, intent)
    }
}
