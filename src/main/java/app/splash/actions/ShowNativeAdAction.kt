/*
 * Binds the view for DIALOG_NATIVE like the dialog action, but starts no new ad load.
 */
package app.splash.actions

import android.view.View
import tools.soldelor.proxy.free.ad.adenum.AdPosition

class ShowNativeAdAction(private val view: View) : (MainPresenter) -> Unit {
    override fun invoke(receiver: MainPresenter) {
        receiver.loadAdInto(view, AdPosition.DIALOG_NATIVE)
    }
}
