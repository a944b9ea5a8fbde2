/*
 * Drives the main VPN screen: it listens for bus events, binds the VPN service, and turns connect,
 * smart-connect and disconnect requests into view actions, ad loads and analytics events. A manual
 * connect goes through connect into startConnect, which disconnects first when the VPN is
 * connected, or else prepares the shared ConnectHelper and launches a ConnectRequest. A smart
 * connect asks SessionManager for connect infos instead. Failures come back through
 * handleLinkFailure, routed by the ConnectHelper state machine, and handleConnectError, which
 * shows a dialog by code. State is shared through static ConnectHelper flags, VpnManager's state
 * and startGuard, and the companion fields; onCreate registers and binds, and onDetach undoes
 * both.
 */
package app.splash.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.view.View
import android.widget.Toast

import com.matrix.framework.DarkmagicApplication
import com.matrix.framework.ui.activity.DarkmagicMVPAppCompatActivity
import com.soldelor.proxy.connect.bg.BaseService

import java.util.Random
import java.util.concurrent.TimeUnit

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import app.async.doAsync
import org.json.JSONArray

import tools.soldelor.proxy.free.ad.AdActivity
import tools.soldelor.proxy.free.ad.AdFrameLayout
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import tools.soldelor.proxy.free.base.APP
import tools.soldelor.proxy.free.connect.StatisticFilter

import unlimited.securevpn.freevpn.R

import unnamed.ActivityActions
import unnamed.ActivityUpdater
import unnamed.ConfigLoadedCallback
import unnamed.UpgradeDecisionCallback

import app.account.user.UserTypeProvider
import ads.config.AdConfigLoader
import app.ad.load.AdWaterfall
import app.ad.nativead.NativeAdBase
import app.ad.nativead.ShowableAd
import app.proxy.state.ConnectFailedState
import app.proxy.state.DisconnectingState
import app.analytics.AnalyticsManager
import app.dialog.TipDialog
import app.util.AppUtils
import app.upload.CacheConfig
import app.upload.ConnectRequest
import app.upload.MarqueeLoader
import app.upload.AnnouncementFetcher
import app.upload.SessionManager
import app.config.ConfigState
import app.server.config.ConnectPrefs
import app.server.config.RemoteConfigPrefs
import app.service.daemon.launcher.DaemonLauncher
import app.splash.ConnectHelper
import app.evvodor.waitDisconnectAd
import app.splash.NativeAdLoadListener
import app.splash.guide.StepGuide

import lib.darkmagic.framework.message.MessageBus
import lib.darkmagic.framework.ui.presenter.BasePresenter
import app.connect.aidl.SecureService
import lib.proxy.connect.vpn.control.VpnManager
import app.vpn.connect.ConnectionCallback
import app.vpn.connect.VpnConnection
import app.evvodor.Logger

class MainPresenter(val view: MainView) : BasePresenter<MainView>(view), ConnectionCallback, CoroutineScope {

    /**
     * MainScope gives a Main-dispatcher scope; onPause cancels its job through coroutineContext,
     * while the GlobalScope jobs launched below are not tied to it.
     */
    val scope: CoroutineScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = this.scope.coroutineContext

    /**
     * The view must be a DarkmagicMVPAppCompatActivity, or this cast throws while the presenter is
     * being built.
     */
    val activity: Activity = view as DarkmagicMVPAppCompatActivity<*, *>
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the presenter has
     * to be created on a looper thread such as the main one.
     */
    val handler: Handler = Handler()
    val vpnServiceBinder: VpnConnection = VpnConnection(handler, true)
    /**
     * ConnectHelper keeps a reference back to this presenter and calls clearAds and the view
     * through it.
     */
    val connectHelper: ConnectHelper = ConnectHelper(this)
    /**
     * Server names sent with each smart-connect request; startSmartConnect clears the list, so the
     * first attempt sends an empty JSON array.
     */
    var serverList: ArrayList<String>? = ArrayList()
    /**
     * Set by connect from its caller and by startSmartConnect, where true means a live connection
     * was torn down before the smart connect.
     */
    var needsReconnect: Boolean = false
    var isSmart: Boolean = false
    /**
     * Set only when startConnect is asked to reconnect while the VPN is Connected; cleared at the
     * start of each connect.
     */
    var reconnectAfterStop: Boolean = false
    /**
     * Reset to 0 by startSmartConnect and incremented once per trySmartConnect call, cancelled or
     * not.
     */
    var smartAttempts: Int = 0
    var isResumed: Boolean = false
    var wasDisconnectedAtStart: Boolean = false
    var elapsedTime: Long = 0L
    /**
     * Start time of the current connect in epoch milliseconds; onConnectFailed reports the seconds
     * since it as the failure period.
     */
    var smartStartTime: Long = 0L
    /**
     * Together with wasDisconnectedAtStart, lets the network-change handler run its deferred
     * upgrade check only once: it is cleared as soon as a network is seen.
     */
    var canAutoConnect: Boolean = true

    override fun onCreate(bundle: Bundle?) {
        val bus = MessageBus
        bus.register("com.darkmagic.android.framework.message.event.ACTION_network_state_changed", this::onBroadcast)
        bus.register("com.darkmagic.android.framework.message.event.ACTION_tip_relogin", this::onBroadcast)
        bus.register("com.darkmagic.android.framework.message.event.ACTION_main_panel_config", this::onBroadcast)
        bus.register("com.darkmagic.android.framework.message.event.ACTION_connect_vpn", this::onBroadcast)
        bus.register("com.darkmagic.android.framework.message.event.ACTION_stop_vpn", this::onBroadcast)
        // The auto-disconnect delay is drawn from the remote range each time the service is bound,
        // so onBinderDied draws a fresh value on rebind.
        this.vpnServiceBinder.bind(this.activity, getAutoDisconnectMillis(), this)
        bus.register("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare", connectHelper::onVpnPrepare)
        // The app-lock service starts when locked apps exist.
        unnamed.AppLockStartLambda.startInstance(this)
        isInitialized = false
        val sessionManager = SessionManager
        // Loads the marquee in the background; ConfigLoadedCallback reports back to this
        // presenter.
        sessionManager.doAsync(null, MarqueeLoader(ConfigLoadedCallback(1, this)))
        if (!isInitialized) {
            isInitialized = true
            val connectivityManager = DarkmagicApplication.getContext().getSystemService("connectivity") as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // Without an active network the upgrade check and announcement fetch are skipped here;
            // the network-state broadcast runs the upgrade check later, once a connection appears.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting) {
                // no network yet: connect automatically once it comes up
                wasDisconnectedAtStart = true
                canAutoConnect = true
            } else {
                // The callback gets 0 here and 1 from the network-change path, so it can tell
                // which trigger ran.
                sessionManager.fetchUpgradeInfo(UpgradeDecisionCallback(0, this))
                sessionManager.doAsync(null) { AnnouncementFetcher(AnnouncementDialogAction(this@MainPresenter)).invoke(this) }
            }
        }
        StepGuide.getInstance().breakCurrentStep(false)
    }

    override fun onStart() {
    }

    /**
     * Runs the pending back-screen ad once, refreshes ad caches, and marks the presenter resumed.
     */
    override fun onResume() {
        this.isResumed = true
        val connectHelper: ConnectHelper = this.connectHelper
        // 300000 ms is five minutes: the home native ad is reloaded only when the last load is at
        // least that old.
        if (System.currentTimeMillis() - connectHelper.lastAdLoadTime >= 300000L) {
            AdWaterfall.loadAd(APP.getAppContext(), AdPosition.HOME_NATIVE, HomeNativeAdAction(this))
        }
        UserTypeProvider.getInstance()
        // backAd is read and cleared on every resume, so a flag set before a resume without waitAd
        // is lost.
        val backAd: Boolean = ConnectHelper.backAd
        ConnectHelper.backAd = false
        if (ConnectHelper.waitAd) {
            ConnectHelper.waitAd = false
            val adWaterfall = AdWaterfall
            val position: AdPosition = AdPosition.MAIN_BACK_AD
            // A native ad opens in AdActivity and a showable ad shows itself; any other type is
            // polled but not shown, yet is still logged as success.
            val pollCachedAd = adWaterfall.pollCachedAd(position, null)
            if (pollCachedAd is NativeAdBase) {
                AdActivity.launch(APP.getAppContext(), false, pollCachedAd, position)
            } else if (pollCachedAd is ShowableAd) {
                pollCachedAd.showAd()
            }
            val mainBackAd: String
            if (pollCachedAd == null) {
                val loadConfig = AdConfigLoader.loadConfig(position)
                // Parsed as (config present and over its limit) or still requesting. For example,
                // a null config with no request in flight gives fail_dismatch, and a request in
                // flight always gives fail_other.
                mainBackAd = if (loadConfig != null && !adWaterfall.isWithinLimit(loadConfig) || position.isRequesting()) "fail_other" else "fail_dismatch"
            } else {
                if (backAd) {
                    AnalyticsManager.getInstance().logEvent("wallpaper_backadshow")
                }
                mainBackAd = "success"
            }
            AnalyticsManager.getInstance().logEventWithString("mainback_show", "result", mainBackAd)
        }
        if (VpnManager.isConnected()) {
            AdWaterfall.loadAd(APP.getAppContext(), AdPosition.DIALOG_NATIVE, null)
        }
        // Reached through connectHelper.presenter, which is this presenter; it queues loads for
        // the four ad positions.
        connectHelper.presenter.clearAds()
    }

    override fun onPause() {
        this.isResumed = false
        coroutineContext.cancel()
    }

    /**
     * Stops the daemon service, then mirrors onCreate by unregistering the same events and
     * unbinding.
     */
    override fun onDetach() {
        val context: Context = this.activity
        try {
            // A null serviceIntent makes the !! throw, which the catch below prints along with any
            // stop failure.
            context.stopService(DaemonLauncher.serviceIntent!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val bus = MessageBus
        bus.unregister("com.darkmagic.android.framework.message.event.ACTION_network_state_changed", this::onBroadcast)
        bus.unregister("com.darkmagic.android.framework.message.event.ACTION_tip_relogin", this::onBroadcast)
        bus.unregister("com.darkmagic.android.framework.message.event.ACTION_main_panel_config", this::onBroadcast)
        bus.unregister("com.darkmagic.android.framework.message.event.ACTION_connect_vpn", this::onBroadcast)
        bus.unregister("com.darkmagic.android.framework.message.event.ACTION_stop_vpn", this::onBroadcast)
        this.vpnServiceBinder.unbind(this.activity)
        bus.unregister("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare", connectHelper::onVpnPrepare)
        super.onDetach()
    }

    /**
     * Dispatches the bus actions registered in onCreate; actions not listed, or a null action, are
     * ignored.
     */
    override fun onBroadcast(context: Context, intent: Intent) {
        val action: String? = intent.action
        if (action != null) {
            when (action) {
                "com.darkmagic.android.framework.message.event.ACTION_main_panel_config" -> {
                    runOnView(ActivityActions.CHECK_RECEIVER)
                }
                "com.darkmagic.android.framework.message.event.ACTION_stop_vpn" -> {
                    // The bound service is stopped when present, then VpnManager is told to stop
                    // whether or not the binder was connected.
                    this.vpnServiceBinder.service?.stop()
                    VpnManager.stopVpn()
                }
                "com.darkmagic.android.framework.message.event.ACTION_network_state_changed" -> {
                    runOnView { CheckNetworkAction.instance(it) }
                    // Only true after onCreate found no network and before a network was seen
                    // here, so this upgrade check runs at most once per start without network.
                    if (this.canAutoConnect && this.wasDisconnectedAtStart) {
                        val connectivityManager = DarkmagicApplication.getContext().getSystemService("connectivity") as ConnectivityManager
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
                            this.canAutoConnect = false
                            SessionManager.fetchUpgradeInfo(UpgradeDecisionCallback(1, this))
                        }
                    }
                }
                "com.darkmagic.android.framework.message.event.ACTION_tip_relogin" -> {
                    // The relogin prompt and status broadcast happen only while connected; in any
                    // other state the event is dropped.
                    if (VpnManager.state == BaseService.State.Connected) {
                        runOnView(ActivityActions.RELOGIN)
                        VpnManager.sendStatusBroadcast(true)
                    }
                }
                "com.darkmagic.android.framework.message.event.ACTION_connect_vpn" -> {
                    onConnectClick()
                }
            }
        }
    }

    fun onConnectClick() {
        // getAndSet consumes a pending stop request: when it was set, the flag is cleared, the
        // state becomes Stopped and no start is made.
        if (VpnManager.startGuard.getAndSet(false)) {
            VpnManager.setState(BaseService.State.Stopped)
            return
        }
        VpnManager.startVpn()
        // Reported as a success as soon as startVpn returns, before the tunnel is up.
        reportConnectResult(true)
    }

    /**
     * Maps the shared connectMode and the outcome to an event name; for example, smart and false
     * give auto_f. An unknown or empty mode logs nothing.
     */
    fun reportConnectResult(success: Boolean) {
        val value: String
        when (connectMode) {
            "choose" -> {
                if (success) {
                    value = "select_s"
                } else {
                    value = "select_f"
                }
            }
            "direct" -> {
                if (success) {
                    value = "button_s"
                } else {
                    value = "button_f"
                }
            }
            "smart" -> {
                if (success) {
                    value = "auto_s"
                } else {
                    value = "auto_f"
                }
            }
            else -> {
                value = ""
            }
        }
        if (value.length > 0) {
            AnalyticsManager.getInstance().logEvent(value)
        }
    }

    /**
     * Blocks a premium server while disconnected with a toast and PREMIUM_INVALID, then preloads
     * the result ad and stores the flags. Both later branches call startConnect alike and differ
     * only in the log line; startConnect picks disconnect or connect from the live state.
     */
    fun connect(serverInfo: ConfigState, needsReconnect: Boolean, entrance: String) {
        smartStartTime = System.currentTimeMillis()
        val level = serverInfo.level
        val connected = VpnManager.isConnected()
        if (!connected && level == "premium") {
            Toast.makeText(DarkmagicApplication.getContext(), "Invalid", 0).show()
            runOnView(ActivityActions.PREMIUM_INVALID)
            return
        }
        AdWaterfall.loadAd(DarkmagicApplication.getContext(), AdPosition.RESULT_NATIVE_AD, null)
        this.needsReconnect = needsReconnect
        this.isSmart = serverInfo.isSmart
        reconnectAfterStop = false
        if (connected && !needsReconnect) {
            StatisticFilter.log(message = "to disconnect from: $entrance")
            startConnect(serverInfo, false)
            return
        }
        StatisticFilter.log(message = "to connect isSmart:${this.isSmart} $level from: $entrance")
        startConnect(serverInfo, false)
    }

    /**
     * When Connected, it only disconnects, and a reconnect request is kept in reconnectAfterStop.
     * Otherwise it shows CONNECTING and starts the request.
     */
    private fun startConnect(serverInfo: ConfigState, reconnect: Boolean) {
        Logger.log("dealStartConnect " + VpnManager.state.name)
        if (VpnManager.state == BaseService.State.Connected) {
            if (reconnect) {
                reconnectAfterStop = true
            }
            disconnectVpn()
        } else {
            runOnView(ActivityActions.CONNECTING)
            connectToServer(serverInfo, reconnect)
        }
    }

    /**
     * Resets the attempt count and server list and marks the mode smart before anything else, so
     * reportConnectResult and onConnectFailed see the smart context even when it disconnects
     * first.
     */
    fun startSmartConnect(from: String) {
        smartStartTime = System.currentTimeMillis()
        isSmart = true
        connectMode = "smart"
        smartAttempts = 0
        serverList?.clear()
        AdWaterfall.loadAd(DarkmagicApplication.getContext(), AdPosition.RESULT_NATIVE_AD, null)
        Logger.log("startSmartConnect " + VpnManager.state.name)
        if (VpnManager.state == BaseService.State.Connected) {
            needsReconnect = true
            disconnectVpn()
        } else {
            needsReconnect = false
            runOnView(ActivityActions.SMART_CONNECTING)
            StatisticFilter.log(message = "to smart connect from: $from")
            trySmartConnect()
        }
    }

    /**
     * Order matters: the state becomes Stopping and the view is told first, then ConnectHelper's
     * flags are reset, the state machine moves to DisconnectingState, the connect job is cancelled
     * and the disconnect-ad wait starts on Main.
     */
    fun disconnectVpn() {
        VpnManager.setState(BaseService.State.Stopping)
        runOnView(ActivityActions.DISCONNECTING)
        val helper = this.connectHelper
        ConnectHelper.connectRequested = false
        helper.progress = -100
        helper.connectSucceeded = false
        ConnectHelper.stateMachine.state = DisconnectingState(helper.presenter.view)
        helper.connectJob?.cancel(null)
        helper.disconnectJob = GlobalScope.launch(Dispatchers.Main) { helper.waitDisconnectAd() }
        AnalyticsManager.getInstance().logEventWithString("disconnect_function", "result", "total")
        // Connected time in whole seconds plus one; for example, 4500 ms gives 4 + 1 = 5, and it
        // is logged only when connectedTime is positive.
        if (VpnManager.connectedTime > 0L) {
            AnalyticsManager.getInstance().logEventWithString("functime_contodis", "time",
                    ((System.currentTimeMillis() - VpnManager.connectedTime) / 1000L + 1L).toString())
        }
    }

    fun trySmartConnect() {
        // The ++ runs while the message is built, so smartAttempts grows even when the attempt is
        // not cancelled; the first call after startSmartConnect makes it 1.
        if (cancelPendingStop("Trying ${++smartAttempts} smartConnection, but canceled!!!")) {
            return
        }
        this.connectHelper.prepareConnect()
        // Like connectToServer, it clears the conn_random preference and the cached config before
        // each request, so each attempt starts from a clean record.
        ConnectPrefs.getInstance().prefs.edit().putInt("conn_random", 0).apply()
        CacheConfig.reset()
        val jSONArray = JSONArray()
        serverList?.forEach { jSONArray.put(it) }
        SessionManager.fetchConnectInfos(jSONArray, SmartConnectCallback(this))
    }

    /**
     * The request runs on GlobalScope's default dispatcher, so pausing the screen does not cancel
     * it; results come back through ConnectCallback.
     */
    private fun connectToServer(serverInfo: ConfigState, reconnect: Boolean) {
        this.connectHelper.prepareConnect()
        ConnectPrefs.getInstance().prefs.edit().putInt("conn_random", 0).apply()
        CacheConfig.reset()
        val callback = ConnectCallback(this)
        GlobalScope.launch { with(ConnectRequest(callback, serverInfo, null, reconnect)) { run() } }
    }

    // Returns true, after telling the view, when a stop was requested meanwhile.
    fun cancelPendingStop(message: String? = null): Boolean {
        if (VpnManager.startGuard.get()) {
            runOnView(ActivityUpdater(0, message))
            return true
        }
        return false
    }

    // "min-max" minutes from the remote config, picked at random, in milliseconds; 0 when unset
    fun getAutoDisconnectMillis(): Long {
        val string = RemoteConfigPrefs.getInstance().prefs.getString("auto_disconn", "")
        if (string != null) {
            if (!string.contains("-")) {
                return 0L
            }
            val split = string.split("-")
            if (split.size == 2) {
                try {
                    val first = split[0].toInt()
                    val second = split[1].toInt()
                    if (first > 0 && second > 0) {
                        return (if (first == second) (first * 60).toLong()
                                else ((Random().nextInt(Math.abs(second - first)) + first) * 60).toLong()) * 1000L
                    }
                } catch (e: Exception) {
                }
            }
        }
        return 0L
    }

    /**
     * Does nothing when a stop is pending; otherwise it records the elapsed time from startNanos
     * in milliseconds, shows a dialog chosen by code, and then stops the connect, uploads the
     * cache and queues ad loads. A null serverName appears as the text null in the error code, for
     * example null(-1).
     */
    private fun onVpnLost(code: Int, retryLater: Boolean, serverName: String?, startNanos: Long) {
        if (cancelPendingStop()) {
            return
        }

        val elapsedTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos)
        CacheConfig.recordResult("", elapsedTime, true)
        when (code) {
            -1 -> {
                // Only the -1 case shows its detail start-aligned; every other dialog below is
                // centred.
                val noNetworkTip = this.activity.getString(R.string.connection_failed)
                val noNetworkDetail = this.activity.getString(R.string.no_network_tip, this.activity.getString(R.string.home_email))
                showLocationStatus(noNetworkTip, noNetworkDetail, false, serverName + "(-1)")
            }
            400, 500 -> {
                val errorTitle = this.activity.getString(R.string.connection_failed)
                val serviceFailed = this.activity.getString(R.string.connect_server_fail, this.activity.getString(R.string.home_email))
                showLocationStatus(errorTitle, serviceFailed, true, "$serverName($code)")
            }
            // The same title, with the detail chosen by retryLater: try later, or pick another
            // server.
            10040, 404 -> {
                if (retryLater) {
                    val serverFullTitle = this.activity.getString(R.string.server_full)
                    val serverBusyLater = this.activity.getString(R.string.server_busy_later)
                    showLocationStatus(serverFullTitle, serverBusyLater, true, "$serverName($code)")
                } else {
                    val serverFullTitle = this.activity.getString(R.string.server_full)
                    val serverBusyAnother = this.activity.getString(R.string.server_busy_another)
                    showLocationStatus(serverFullTitle, serverBusyAnother, true, "$serverName($code)")
                }
            }
            502, 504 -> {
                val serverFullTitle = this.activity.getString(R.string.server_full)
                val serverBusyLater = this.activity.getString(R.string.server_busy_later)
                showLocationStatus(serverFullTitle, serverBusyLater, true, "$serverName($code)")
            }
            10045 -> {
                // Switches to a smart connect before stopping, and returns early, so no dialog is
                // shown.
                startSmartConnect("this city-server was closed")
                runOnView(ActivityActions.STOP_CONNECT)
                CacheConfig.upload(true)
                clearAds()
                return
            }
            403, 10070 -> {
                runOnView(ActivityActions.SHOW_FORBIDDEN)
                runOnView(ActivityActions.STOP_CONNECT)
                CacheConfig.upload(true)
                clearAds()
                return
            }
            else -> {
                runOnView(ActivityActions.STOP_CONNECT)
                CacheConfig.upload(true)
                clearAds()
                return
            }
        }
        runOnView(ActivityActions.STOP_CONNECT)
        CacheConfig.upload(true)
        clearAds()
    }

    /**
     * Despite the name, it drops nothing: it queues fresh loads for the loading, connect, result
     * and home positions with no listener.
     */
    fun clearAds() {
        val adWaterfall = AdWaterfall
        adWaterfall.loadAd(APP.getAppContext(), AdPosition.LOADING_AD, null)
        adWaterfall.loadAd(APP.getAppContext(), AdPosition.CONNECT_AD, null)
        adWaterfall.loadAd(APP.getAppContext(), AdPosition.RESULT_NATIVE_AD, null)
        adWaterfall.loadAd(APP.getAppContext(), AdPosition.HOME_NATIVE, null)
    }

    /**
     * Shows the retry or cancel dialog; errorCode, for example name(502), goes to
     * FeedbackDialogListener. Nothing is shown when the activity is finishing or destroyed, since
     * a dialog cannot attach there.
     */
    fun showLocationStatus(title: String, message: String, centered: Boolean, errorCode: String) {
        val activity = this.activity
        if (!activity.isFinishing && !activity.isDestroyed) {
            // 1 = centre horizontal, 8388611 = start
            val gravity = if (centered) 1 else 8388611
            val retryText = activity.getString(R.string.retry)
            val cancelText = activity.getString(R.string.cancel)

            val tipDialog = TipDialog(activity, R.style.MyDialog).apply {
                this.title = title
                this.titleColor = R.color.error_tip_title
                this.iconRes = 0
                this.detail = message
                this.detailGravity = gravity
                this.showConfirm = true
                this.showCancel = true
                this.confirmText = retryText
                this.confirmColor = R.color.app_theme
                this.cancelText = cancelText
                this.cancelColor = R.color.account_text
                this.showClose = false
                this.listener = FeedbackDialogListener(this@MainPresenter, activity, errorCode)
            }
            tipDialog.show()
        }
    }

    /**
     * The service's state integer is used as an ordinal of BaseService.State, so it must lie in
     * range; if the remote process died, the state falls back to Idle. The view is updated before
     * VpnManager.
     */
    fun updateStateFromService(service: SecureService) {
        val state: BaseService.State = try {
            BaseService.State.values()[service.state]
        } catch (e: DeadObjectException) {
            BaseService.State.Idle
        }
        runOnView(ActivityUpdater(6, state))
        VpnManager.setState(state)
    }

    fun updateStateFromBinder() {
        // It does nothing while no service is bound.
        this.vpnServiceBinder.service?.let {
            this.updateStateFromService(it)
        }
    }

    fun loadAdIntoView(view: View, adType: AdPosition) {
        // The given view must contain an AdFrameLayout with id ad_container, or this cast fails.
        val nativeAdFrame = view.findViewById<View>(R.id.ad_container) as AdFrameLayout
        val bindNativeAdTask = BindNativeAdTask(this, adType, view, nativeAdFrame)
        AdWaterfall.loadAd(DarkmagicApplication.getContext(), adType, NativeAdLoadListener(bindNativeAdTask))
    }


    fun onReceive(context: Context, intent: Intent) = onBroadcast(context, intent)

    override fun onServiceConnected(service: SecureService) = updateStateFromService(service)

    /** The service's binder died: bind again, the state comes back with the new connection. */
    override fun onBinderDied() {
        this.vpnServiceBinder.unbind(this.activity)
        this.vpnServiceBinder.bind(this.activity, getAutoDisconnectMillis(), this)
    }

    fun isStopRequested(): Boolean = cancelPendingStop()

    fun handleLinkFailure(code: Int, retryLater: Boolean, isSmartConnect: Boolean, serverName: String?,
                          errorMessage: String?, startNanos: Long) =
            onConnectFailed(this, code, retryLater, isSmartConnect, serverName, errorMessage, startNanos)

    /**
     * Connect errors go to onVpnLost, while link failures go through onConnectFailed and the state
     * machine.
     */
    fun handleConnectError(code: Int, retryLater: Boolean, serverName: String?, startNanos: Long) =
            onVpnLost(code, retryLater, serverName, startNanos)

    /**
     * Connects with the premium and connected checks, unlike the two-argument overload, which goes
     * straight to the request with no state check or CONNECTING update.
     */
    fun connectToServer(serverInfo: ConfigState, needsReconnect: Boolean, entrance: String) =
            connect(serverInfo, needsReconnect, entrance)

    /**
     * This goes to the private two-argument overload, since the parameter count selects it.
     */
    fun connectDirect(serverInfo: ConfigState, reconnect: Boolean) = connectToServer(serverInfo, reconnect)

    fun loadAdInto(view: View, adType: AdPosition) = loadAdIntoView(view, adType)

    companion object {

        @JvmStatic
        fun handleLinkFailure(presenter: MainPresenter, code: Int, retryLater: Boolean, isSmartConnect: Boolean,
                              serverName: String?, errorMessage: String?, startNanos: Long) =
                onConnectFailed(presenter, code, retryLater, isSmartConnect, serverName, errorMessage, startNanos)

        /** cancelPendingStop in the static form Java callers use (mask 1 = default message). */
        @JvmStatic
        fun isCancelled(presenter: MainPresenter, message: String?, mask: Int): Boolean =
                presenter.cancelPendingStop(if (mask and 1 != 0) null else message)
        // Kept in the companion, so it is shared across presenter instances; onCreate resets it
        // before its one-time network check.
        var isInitialized: Boolean = false
        // Shared by every presenter instance; startSmartConnect sets it to smart and
        // reportConnectResult reads it.
        var connectMode: String = ""

        // Logs the failure; in the foreground it is handed to the connect state machine,
        // otherwise only the state is refreshed from the service.
        @JvmStatic
        fun onConnectFailed(presenter: MainPresenter, code: Int, retryLater: Boolean, isSmartConnect: Boolean,
                            serverName: String?, errorMessage: String?, startNanos: Long) {
            // Both events are logged whether or not the app is in the foreground.
            AnalyticsManager.getInstance().logEventWithString("linked_result", "result", "fail")
            AnalyticsManager.getInstance().logEventWithValue("period_link_fail", "period_value_second",
                    AppUtils.secondsSince(presenter.smartStartTime))
            if (!APP.getInstance().isForeground()) {
                presenter.updateStateFromBinder()
            } else {
                val helper = presenter.connectHelper
                val failedAction = ConnectFailedAction(presenter, code, retryLater, isSmartConnect, serverName, errorMessage, startNanos)
                val stateMachine = ConnectHelper.stateMachine
                // moveTo reports whether the state machine accepted the failed state. When it did,
                // connecting is finished and the job cancelled; when it did not, the action is
                // kept as pendingFailure for ConnectHelper to use later.
                if (stateMachine.state.moveTo(stateMachine, ConnectFailedState(failedAction))) {
                    helper.finishConnecting(true)
                    helper.connectJob?.cancel()
                } else {
                    helper.pendingFailure = failedAction
                }
                // Only the foreground path logs the failed connect result.
                presenter.reportConnectResult(false)
            }
        }
    }
}
