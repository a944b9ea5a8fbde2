/*
 * Handles a smart-connect server response. A successful list is logged and pinged through
 * BestAccountCallback, and a failure either retries the smart request or reports a link failure.
 */
package app.splash.actions
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo
import unnamed.BestAccountCallback

import app.upload.CacheConfig
import app.connect.speedtest.PingController
import tools.soldelor.proxy.free.connect.StatisticFilter

class SmartConnectCallback(val presenter: MainPresenter) : (List<ConnectInfo.OptionInfo>?, Boolean, Int, String?) -> Unit {
    override fun invoke(servers: List<ConnectInfo.OptionInfo>?, success: Boolean, errorCode: Int, label: String?) {
        // A pending stop ends the callback before the error code is cached or anything else runs.
        if (presenter.cancelPendingStop("requestSmart() received, but canceled!!!")) return

        val startTime = System.nanoTime()
        CacheConfig.instance.put("widget", errorCode)

        if (success && servers != null) {
            StatisticFilter.log("smart", StatisticFilter.joinIps(servers))
            PingController.pingOptions(servers, BestAccountCallback(1, startTime, this, label))
        } else if (!success && errorCode != 10042) {
            // A retry happens only while fewer than 3 attempts have been made; at 3 the failure is
            // reported instead.
            if (presenter.smartAttempts < 3) {
                presenter.trySmartConnect()
            } else {
                presenter.handleLinkFailure(errorCode, true, true, "SmartConnect", label, startTime)
            }
        } else {
            // This branch is reached for error 10042, or when success arrives with a null server
            // list.
            presenter.handleLinkFailure(errorCode, true, true, "SmartConnect", label, startTime)
        }
    }
}
