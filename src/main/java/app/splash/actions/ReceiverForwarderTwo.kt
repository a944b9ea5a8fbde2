/*
 * Forwards every (Context, Intent) invocation unchanged to presenter.onReceive.
 */
package app.splash.actions

import android.content.Context
import android.content.Intent

class ReceiverForwarderTwo(private val presenter: MainPresenter) : (Context, Intent) -> Unit {
    override fun invoke(context: Context, intent: Intent) {
        presenter.onReceive(context, intent)
    }
}
