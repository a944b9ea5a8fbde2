/*
 * Runs one of two connection steps, chosen by kind. Kind 0 reacts to a service state given by its
 * ordinal. On ordinal 4 it reconnects (smart or direct) or sets Stopped and may report a failed
 * connect. On ordinal 3 it sets Stopping or Connecting. On ordinal 2 it sets Connected, subscribes
 * a topic by server name and records link analytics, unless startGuard turns it into Stopping.
 * Kind 1 passes a speed-test result to the launcher callback, or null with code 10040 when a
 * random roll exceeds the saved connect_bias.
 */
package unnamed

import unnamed.ActivityActions as StateActions
import com.soldelor.proxy.connect.bg.BaseService
import com.soldelor.proxy.connect.utils.logToFile
import kotlin.Pair
import lib.kit.util.math.MathUtils
import app.vpn.connect.ConnectionCallback
import lib.connect.proxy.core.tester.SpeedTester
import app.vpn.core.CollageDocument
import lib.proxy.connect.core.vpn.VpnManager
import tools.nownetmobi.proxy.free.common.SplashState
import app.analytics.AnalyticsManager
import app.util.AppUtils
import tools.nownetmobi.proxy.free.connect.StatisticFilter
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo
import app.upload.CacheConfig
import app.config.ProfileConfig
import tools.nownetmobi.proxy.free.home.ui.MainActivity
import app.splash.actions.MainPresenter
import app.splash.ConnectHelper
import app.proxy.state.ConnectingState
import app.proxy.state.IdleState
import tools.nownetmobi.proxy.free.speedtest.ConnectResultHandler
import app.topic.TopicSubscriber

/**
 * stateIndex is a BaseService.State ordinal for kind 0 and a result code for kind 1. The host must
 * match the kind's cast, and extra is used only by kind 1.
 */
class ConnectStateTask constructor(val kind: Int, val stateIndex: Int, val host: Any, val extra: Any?): Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                host as ConnectionCallback
                // An index outside the State values throws ArrayIndexOutOfBoundsException.
                val state = BaseService.State.values()[stateIndex]
                // The host must be both a ConnectionCallback and a MainPresenter.
                val presenter = host as MainPresenter
                // Branches on the ordinal of BaseService.State
                when (state.ordinal) {
                    4 -> {
                        // Clearing startGuard here stops a later ordinal-2 report from being
                        // turned into Stopping.
                        VpnManager.startGuard.set(false)
                        if (presenter.needsReconnect) {
                            // The flag is reset before reconnecting, so one stop triggers at most
                            // one reconnect.
                            presenter.needsReconnect = false
                            VpnManager.setState(BaseService.State.Connecting)
                            if (presenter.isSmart) {
                                // The cached server list is emptied before smart connect runs
                                // again.
                                presenter.serverList?.clear()
                                StatisticFilter.e("action", "to re-smart-connection")
                                presenter.trySmartConnect()
                            } else {
                                StatisticFilter.e("action", "to reconnection")
                                presenter.connectDirect((presenter.view as MainActivity).serverProfile, presenter.reconnectAfterStop)
                            }
                        } else {
                            VpnManager.setState(BaseService.State.Stopped)
                            CacheConfig.instance.sendStatusReport(false)
                            // A start that stopped before Connected, while the connect (ad) is still
                            // under way, is a failed connect (500: the server was not reached); the
                            // state machine shows its dialog in place of the connected result.
                            val connectState = ConnectHelper.stateMachine.state
                            if (!SplashState.linked && (connectState is ConnectingState || connectState is IdleState)) {
                                presenter.handleLinkFailure(500, false, presenter.isSmart, "Connect", null, System.nanoTime())
                            }
                        }
                        // Both values are cleared on every ordinal-4 pass, after the failure check
                        // above has read linked.
                        SplashState.linked = false
                        SplashState.profile = null
                        // The minutes are counted from elapsedTime, which the ordinal-2 branch
                        // stamps on connect.
                        AnalyticsManager.instance.logEventWithInt("dislinked", "period_value_min", AppUtils.minutesSince(presenter.elapsedTime))
                    }
                    3 -> {
                        VpnManager.setState(if (presenter.needsReconnect) BaseService.State.Connecting else BaseService.State.Stopping)
                    }
                    2 -> {
                        VpnManager.apply {
                            // When startGuard is set, the Connected report becomes Stopping. The
                            // early return also skips the START_DEFAULT post below.
                            if (startGuard.get()) {
                                setState(BaseService.State.Stopping)
                                sendStatusBroadcast(false)
                                return
                            }
                            setState(BaseService.State.Connected)
                            presenter.post(StateActions.CONNECTED_STATE)

                            // Only these four exact server names subscribe to a topic, and any
                            // other name subscribes to none.
                            when((presenter.activity as MainActivity).serverProfile.name){
                                "PUBG Mobile" -> TopicSubscriber.subscribeToTopic("PubgUser")
                                "PUBG Mobile lite" -> TopicSubscriber.subscribeToTopic("PubgLiteUser")
                                "Call of Duty Mobile" -> TopicSubscriber.subscribeToTopic("CodmUser")
                                "Video and Music" -> TopicSubscriber.subscribeToTopic("NetflixUser")
                                else -> {
                                }
                            }
                            SplashState.linked = true
                            readProfile()?.let { SplashState.profile = it.profileId }
                            // This stamp is what the ordinal-4 branch measures disconnect minutes
                            // from.
                            presenter.elapsedTime = System.currentTimeMillis()
                            AnalyticsManager.instance.logEventWithString("linked_result", "result", "success")
                            AnalyticsManager.instance.logEventWithInt("period_link_success", "period_value_second", AppUtils.secondsSince(presenter.smartStartTime))
                        }
                    }
                }
                // This runs for every state except the guarded early return, including ordinals
                // that no branch above handles.
                presenter.post(StateActions.START_DEFAULT)
            }
            1 -> {
                host as ConnectResultHandler
                // The bias defaults to 100 when it has never been stored.
                val bias = ProfileConfig.prefs().getInt("connect_bias", 100)
                // A roll above the configured bias is reported as a failed connection
                if (MathUtils.randomInt(0, 100) > bias) {
                    // The failure is recorded as -1 in conn_random and in domainFlags before the
                    // callback receives null with code 10040.
                    ProfileConfig.prefs().sharedPreferences.edit().putInt("conn_random", -1).apply()
                    CacheConfig.domainFlags["ouzels"] = -1
                    logToFile("配置失败率为 $bias 判定失败", SpeedTester.prefsFile)
                    host.launcher.callback.invoke(null, 10040)
                } else {
                    logToFile("回调连接测速结果", SpeedTester.prefsFile)
                    // The stored pair is cast without element checks and handed on with stateIndex
                    // as the code.
                    host.launcher.callback.invoke(extra as Pair<ConnectInfo.OptionInfo, CollageDocument>?, stateIndex)
                }
            }
        }
    }
}
