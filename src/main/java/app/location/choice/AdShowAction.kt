/*
 * Asks the presenter it is given to show a DIALOG_NATIVE ad inside the view held from
 * construction.
 */
package app.location.choice

import android.view.View
import tools.soldelor.proxy.free.ad.adenum.AdPosition

class AdShowAction(
    private val view: View
) : Function1<ServerPresenter, Unit> {
    override fun invoke(presenter: ServerPresenter) {
        presenter.showAd(view, AdPosition.DIALOG_NATIVE)
    }
}
