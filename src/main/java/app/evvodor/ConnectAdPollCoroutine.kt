/*
 * Waits for a connect ad on VpnManager, starting a load when none is cached and none is being
 * requested, then checking once a second. Each check first looks for a stop request, then for a
 * cached ad or a finished request, and tries to move adManager's state so that showConnectAd(true)
 * is called. When the wait runs out, it tries the ActiveState transition once more.
 * launchPollConnectAd runs this on the main dispatcher.
 */
package app.evvodor

import com.matrix.framework.DarkmagicApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import unnamed.IntValueSetter
import app.ad.load.AdWaterfall
import app.proxy.state.ActiveState
import app.proxy.state.IdleState
import app.config.CommonConfigHolder
import kotlinx.coroutines.Job

suspend fun VpnManager.pollConnectAd() {
    val connAd: AdPosition = AdPosition.CONNECT_AD
    /**
     * 正在请求
     */
    if (!connAd.isRequesting) {
        if (!AdWaterfall.hasCachedAd(connAd)) {
            AdWaterfall.loadAd(DarkmagicApplication.getAppContext(), connAd, IntValueSetter(0, this))
            Logger.log("当前并未正在请求且没有连接缓存广告，则开始请求")
        }
    }
    var time = 0
    /**
     * 检测一段时间是否有广告缓存
     */
    val connAdWaitingCount = CommonConfigHolder.instance.getInt("conn_ato", 10)

    while (true) {
        if (time >= connAdWaitingCount) break
        delay(1000L)

        // A stop request cancels the connect job and returns without showing an ad.
        if (mainPresenter.isStopRequested()) {
            connectJob?.cancel()
            return
        }
        if (AdWaterfall.hasCachedAd(connAd)) {
            Logger.log("检测到有缓存广告了")
            val adStatus = VpnManager.adManager
            adStatus.state.let { adsStatus ->
                if (adsStatus !is IdleState && adsStatus.transition(adStatus, IdleState(onFinish))) {
                    showConnectAd(true)
                } else {
                    connectJob?.cancel()
                }
            }
        } else {
            // No cached ad and no request running means loading ended empty-handed, so a move to
            // ActiveState shows the ad and cancels both jobs.
            if (!connAd.isRequesting) {
                val adStatus = VpnManager.adManager
                if (adStatus.state.transition(adStatus, ActiveState())) {
                    showConnectAd(true)
                    connectJob?.cancel()
                    disconnectJob?.cancel()
                }
            }
        }
        time++
    }

    if (mainPresenter.isStopRequested()) {
        connectJob?.cancel()
        return
    }
    val adStatus = VpnManager.adManager
    Logger.log("超时 " + adStatus.state.javaClass.name + "  AdsFinishState")
    val oldAdStatus = adStatus.state
    if (oldAdStatus.transition(adStatus, ActiveState())) {
        showConnectAd(true)
    }
}

/** Starts the connect-ad wait on the main thread; the job is the helper's connectJob. */
fun VpnManager.launchPollConnectAd(): Job = GlobalScope.launch(Dispatchers.Main) { pollConnectAd() }
