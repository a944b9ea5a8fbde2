/*
 * Handles the fetched connection options unless the presenter cancels a pending stop. It records
 * the domain index under "widget" in CacheConfig.domainFlags. It then pings primary options with a
 * BestAccountCallback, or reports a link failure.
 */
package app.splash.actions
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo

import app.connect.speedtest.PingController
import app.upload.CacheConfig
import unnamed.BestAccountCallback
import tools.soldelor.proxy.free.connect.StatisticFilter

class ConnectResultHandler(val receiver: MainPresenter) : (List<ConnectInfo.OptionInfo>?, Boolean, Int, String?) -> Unit {
    override fun invoke(links: List<ConnectInfo.OptionInfo>?, isPrimary: Boolean, domainIndex: Int, domain: String?) {
        if (receiver.cancelPendingStop("Get resource, but canceled!!!")) return
        val startTime = System.nanoTime()
        CacheConfig.domainFlags["widget"] = domainIndex
        // A primary result with null links also takes the failure branch.
        if (isPrimary && links != null) {
            StatisticFilter.log("choose", StatisticFilter.joinIps(links))
            val callback = BestAccountCallback(0, startTime, this, domain)
            PingController.pingOptions(links, callback)
        } else {
            MainPresenter.handleLinkFailure(receiver, domainIndex, false, true, "Connect", domain, startTime)
        }
    }
}
