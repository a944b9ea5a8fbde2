/*
 * Waits for a disconnect ad, starting a load when none is cached or requested, then checks once a
 * second and calls showConnectAd(false) as soon as an ad is cached. Without one, it broadcasts the
 * stop-VPN action and calls showConnectAd(false) only if adManager moves to ActiveState.
 */
package app.evvodor

import com.matrix.framework.DarkmagicApplication
import kotlinx.coroutines.delay
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import unnamed.IntValueSetter
import app.ad.load.AdWaterfall
import app.proxy.state.ActiveState
import app.broadcast.ReceiverRegistry

suspend fun VpnManager.waitDisconnectAd() {
    val disconnAd: AdPosition = AdPosition.CONNECT_AD
    if (!disconnAd.isRequesting) {
        if (!AdWaterfall.hasCachedAd(disconnAd)) {
            AdWaterfall.loadAd(DarkmagicApplication.getAppContext(), disconnAd, IntValueSetter(1, this))
            Logger.log("当前并未正在请求且没有断开缓存广告，则开始请求")
        }
    }
    // Wait up to five seconds for a cached ad while a request is running
    var time = 1
    delay(1000L)
    do {
        if (AdWaterfall.hasCachedAd(disconnAd)) {
            Logger.log("showDisconnectFullscreenAd 断开连接的全屏广告 ${time}s直接跳转到结果界面")
            showConnectAd(false)
            return
        }
        // Time starts at 1 after the first delay, so checks run at about seconds 1 through 5; the
        // loop leaves early once no request is running.
        if (!disconnAd.isRequesting || ++time > 5) {
            break
        }
        delay(1000L)
    } while (true)

    ReceiverRegistry.sendAction("com.darkmagic.android.framework.message.event.ACTION_stop_vpn")
    val adsStatus = VpnManager.adManager
    if (adsStatus.state.transition(adsStatus, ActiveState())) {
        showConnectAd(false)
    }
}
