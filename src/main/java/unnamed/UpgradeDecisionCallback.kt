/*
 * Turns an upgrade check result into a home-screen update. An update must exist, must not be
 * forced and must come with info. Then mode 0 dispatches ActivityUpdater kind 2, and mode 1
 * dispatches kind 5.
 */
package unnamed

import tools.nownetmobi.proxy.free.connect.api.entity.UpgradeInfo
import vpn.free.proxy.app.home.presenter.HomePresenter

class UpgradeDecisionCallback(val mode: Int, private val handler: Any) : (Boolean, Boolean, UpgradeInfo?) -> Unit {
    override fun invoke(hasUpdate: Boolean, force: Boolean, info: UpgradeInfo?) {
        if (mode != 0) {
            if (mode != 1) throw NullPointerException()
            // A forced update returns here too, so it never reaches the dispatch.
            if (!hasUpdate || force) return
            if (info != null) {
                (handler as HomePresenter).dispatch(ActivityUpdater(5, info))
            }
            return
        }
        if (!hasUpdate || force) return
        if (info != null) {
            (handler as HomePresenter).dispatch(ActivityUpdater(2, info))
        }
    }
}
