package app.splash.actions

import app.upload.CacheConfig
import app.connect.speedtest.PingController
import tools.soldelor.proxy.free.connect.StatisticFilter

class SmartConnectCallback(private val presenter: MainPresenter) : (List<ServerConfig>?, Boolean, Int, String?) -> Unit {
    override fun invoke(servers: List<ServerConfig>?, success: Boolean, errorCode: Int, label: String?) {
        // A pending stop cancels this result before anything is recorded.
        if (presenter.cancelPendingStop("requestSmart() received, but canceled!!!")) return

        val startTime = System.nanoTime()
        CacheConfig.instance.put("widget", errorCode)

        if (success && servers != null) {
            StatisticFilter.log("smart", StatisticFilter.joinIps(servers))
            PingController.pingOptions(servers, BestAccountCallback(presenter, startTime, label))
        } else if (!success && errorCode != 10042) {
            if (presenter.smartAttempts < 3) {
                presenter.trySmartConnect()
            } else {
                presenter.handleLinkFailure(errorCode, true, true, "SmartConnect", label, startTime)
            }
        } else {
            presenter.handleLinkFailure(errorCode, true, true, "SmartConnect", label, startTime)
        }
    }
}
