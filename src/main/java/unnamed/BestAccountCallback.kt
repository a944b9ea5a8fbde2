/*
 * Handles the result of a best-account search: p1 holds the chosen option and its profile
 * document, or null on failure, and p2 is a code passed on to failure handling. Kind 0 serves a
 * manual connect owned by ConnectSelectedCallback, and kind 1 serves a smart connect owned by
 * SmartConnectCallback. On success the profile is written to VpnManager, the time since startTime
 * (a System.nanoTime reading) is recorded, and a vpn-prepare event is sent. Kind 1 also posts
 * ActivityUpdater kind 1 so the activity stores the chosen server.
 */
package unnamed

import app.framework.log.DebugLog
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import lib.framework.android.message.event.EventDispatcher

import app.vpn.core.CollageDocument
import lib.proxy.connect.core.vpn.VpnManager
import app.analytics.AnalyticsManager
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo
import app.upload.CacheConfig
import app.evvodor.Logger
import tools.nownetmobi.proxy.free.main.presenter.ConnectSelectedCallback
import app.splash.actions.MainPresenter
import app.splash.actions.SmartConnectCallback

class BestAccountCallback constructor(val kind: Int, val startTime: Long, val owner: Any, val extra: Any?): Lambda<Unit>(2), Function2<Pair<ConnectInfo.OptionInfo, CollageDocument>?, Int, Unit> {

    override fun invoke(p1: Pair<ConnectInfo.OptionInfo, CollageDocument>?, p2: Int) {
        when (kind) {
            0 -> {
                owner as ConnectSelectedCallback
                val presenter = owner.receiver
                // When cancelPendingStop returns true the result is dropped, with nothing written,
                // logged or sent.
                if (presenter.cancelPendingStop("syncToGetBestAccount() received, but canceled!!!")) return
                // The logged flag is true when p1 is null and false otherwise.
                DebugLog.log("syncToGetBestAccount", "回调结果 ${p1?.let { false } ?: true}")
                if (p1 == null) {
                    AnalyticsManager.instance.logEvent("find_all_failed")
                    MainPresenter.handleLinkFailure(presenter, p2, false, false, "Connect", extra as String?, startTime)
                } else {
                    AnalyticsManager.instance.logEvent("find_all_success")
                    VpnManager.writeProfile(p1.second)
                    // The name is read back from the profile just written. With startTime
                    // 1,000,000,000 ns and a current nanoTime of 3,500,000,000 ns, this records
                    // 2500 ms.
                    CacheConfig.recordResult(VpnManager.readProfile()?.name ?: "", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime), false)
                    Logger.log("connectSelected connect prepare")
                    EventDispatcher.send("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare")
                }
            }
            1 -> {
                owner as SmartConnectCallback
                val presenter = owner.presenter
                if (presenter.cancelPendingStop("syncToGetBestAccount() received, but canceled!!!")) return
                if (p1 == null) {
                    // This differs from kind 0's failure call only in passing true as the third
                    // argument and using the "SmartConnect" label.
                    MainPresenter.handleLinkFailure(presenter, p2, true, false, "SmartConnect", extra as String?, startTime)
                } else {
                    VpnManager.writeProfile(p1.second)
                    presenter.post(ActivityUpdater(1, p1.first))
                    CacheConfig.recordResult(VpnManager.readProfile()?.name ?: "", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime), false)
                    Logger.log("connectSmart connect prepare")
                    EventDispatcher.send("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare")
                }
            }
        }
    }
}
