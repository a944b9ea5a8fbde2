/*
 * Has the presenter show a DIALOG_NATIVE ad in the stored view; ServerConfirmAction passes it the
 * switch dialog's ad slot.
 */
package app.location.choice

import android.view.View
import tools.soldelor.proxy.free.ad.adenum.AdPosition

class AdShowDialogAction(
    private val view: View
) : Function1<ServerPresenter, Unit> {
    override fun invoke(presenter: ServerPresenter) {
        presenter.showAd(view, AdPosition.DIALOG_NATIVE)
    }
}
