/*
 * Points the presenter at the view for the dialog native position, then starts loading that
 * position through AdWaterfall with the app context.
 */
package app.splash.actions

import android.view.View
import app.ad.load.AdWaterfall
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import tools.soldelor.proxy.free.base.APP

class ShowDialogNativeAdAction(private val view: View) : (MainPresenter) -> Unit {
    override fun invoke(receiver: MainPresenter) {
        val adPosition = AdPosition.DIALOG_NATIVE
        receiver.loadAdInto(view, adPosition)
        AdWaterfall.instance.loadAd(APP.getAppContext(), adPosition, null)
    }
}
