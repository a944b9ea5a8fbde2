/*
 * Shows the home screen for MainPresenter: the connect button, the state text, the chosen location
 * and a grid of tools. The chosen location lives in serverProfile; resetProfile reads it from a
 * comma-joined preference, saveProfile writes it there, and showServer renders it. Connect,
 * disconnect and protocol changes run action objects with the presenter and quietly do nothing
 * when there is no presenter. The disconnect and protocol dialogs are ViewStubs inflated on first
 * use and pushed on viewStack, which back presses unwind first.
 */
package tools.soldelor.proxy.free.home.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.ConfigState
import app.config.ProfileConfig
import app.connect.state.ViewStack
import app.dialog.DialogListener
import app.dialog.TipDialog
import app.evvodor.VpnManager as ConnectHelper
import app.service.daemon.launcher.DaemonLauncher
import app.splash.actions.BigButtonSmartConnectAction
import app.splash.actions.ConnectButtonHideListener
import app.splash.actions.ConnectWithActivityAction
import app.splash.actions.ConnectWithStringAction
import app.splash.actions.HideMainViewListener
import app.splash.actions.HomeButtonListener
import app.splash.actions.MainPresenter
import app.splash.actions.MainView
import app.splash.actions.Marker
import app.splash.actions.OpenLinkListener
import app.splash.actions.ReconnectListener
import app.splash.actions.ServerSelectListener
import app.splash.actions.ShowDialogNativeAdAction
import app.splash.actions.ShowNativeAdAction
import app.splash.actions.SmartConnectAction
import app.tool.list.ToolAdapter
import app.vpn.core.VpnManager
import com.matrix.framework.ui.activity.DarkmagicMVPAppCompatActivity
import com.soldelor.proxy.connect.bg.BaseService
import lib.darkmagic.framework.message.MessageBus
import tools.nownetmobi.proxy.free.account.AccountTipActivity
import tools.soldelor.proxy.free.connect.api.entity.UpgradeInfo
import tools.soldelor.proxy.free.home.view.ConnectBtn
import tools.soldelor.proxy.free.location.ui.ChoiceActivity
import tools.soldelor.proxy.free.slide.AboutActivity
import tools.soldelor.proxy.free.slide.FeedbackActivity
import tools.soldelor.proxy.free.slide.HelpCenterActivity
import tools.soldelor.proxy.free.slide.IPActivity
import tools.soldelor.proxy.free.slide.LanguageActivity
import tools.soldelor.proxy.free.slide.ProtocolActivity
import tools.soldelor.proxy.free.slide.SpeedTestActivity
import tools.soldelor.proxy.free.slide.TermsActivity
import tools.soldelor.proxy.free.slide.log.LogActivity
import unlimited.securevpn.freevpn.R

/**
 * The home screen: the view of MainPresenter. The connect button connects to the chosen server
 * (or the smart location), disconnects after a confirmation, and shows the VPN state; the server
 * row opens the server list; the menu opens every side screen, the grid every tool.
 */
class MainActivity : DarkmagicMVPAppCompatActivity<MainView, MainPresenter>(), MainView, Marker, View.OnClickListener {

    /**
     * sourcePage lives in the companion, so every instance shares it and it is kept when the
     * screen is recreated, e.g. after a language change; onResume reads it and clears it.
     */
    companion object {
        /** The page the user came back from ("connected"/"disconnect" result page, cold/hot launch). */
        var sourcePage: String = ""
        /**
         * Request code for the server list; onActivityResult acts only on this one.
         */
        const val REQUEST_CHOOSE_SERVER = 1
    }

    @JvmField var statusView: View? = null
    /**
     * Holds the dialog views shown over the screen, in the order they were pushed; onBackPressed
     * asks it to hide the top one.
     */
    @JvmField val viewStack = ViewStack()
    @JvmField var disconnectDialogView: View? = null
    @JvmField var protocolDialogView: View? = null
    /** The chosen location (smart when autoMode); kept in pref current_profile_city. */
    var serverProfile: ConfigState = ConfigState()

    /**
     * Looked up lazily, so first use must come after the layout is set.
     */
    private val connectBtn by lazy { findViewById<ConnectBtn>(R.id.btn_connect) }
    private val txtState by lazy { findViewById<TextView>(R.id.txt_connect_state) }
    private val txtServer by lazy { findViewById<TextView>(R.id.txt_server) }
    /** A language picked on the language screen: this screen is built again in it. */
    private val languageChanged: (Context, Intent) -> Unit = { _, _ -> recreate() }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun createPresenter(): MainPresenter = MainPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectBtn.setOnClickListener(this)
        txtServer.setOnClickListener(this)
        findViewById<View>(R.id.btn_menu).setOnClickListener(this)
        val tools = findViewById<RecyclerView>(R.id.rv_tools)
        tools.layoutManager = GridLayoutManager(this, 3)
        // Each tool item carries its own onClick, which is run with this activity.
        tools.adapter = ToolAdapter(this).apply { onItemClick = { it.onClick.invoke(this@MainActivity) } }
        // resetProfile also fills the server row through showServer.
        resetProfile()
        // Draws the current VPN state once; the single-argument override from MainView draws later
        // states the same way.
        updateUiState(VpnManager.state, false, false)
        DaemonLauncher.start(this)
        // languageChanged is a field, so the same function instance is passed to unregister in
        // onDestroy.
        MessageBus.register("com.darkmagic.android.framework.message.event.ACTION_LANGUAGE_CHANGED", languageChanged)
    }

    override fun onDestroy() {
        MessageBus.unregister("com.darkmagic.android.framework.message.event.ACTION_LANGUAGE_CHANGED", languageChanged)
        super.onDestroy()
    }

    public override fun onResume() {
        // Back from a result page: the presenter shows the main back ad on this resume.
        if (sourcePage == "connected" || sourcePage == "disconnect") ConnectHelper.waitAd = true
        // Cleared on every resume, so the back-ad flag is set only on the first resume after a
        // result page.
        sourcePage = ""
        checkNetwork()
        super.onResume()
    }

    override fun onBackPressed() {
        // A pushed dialog view is hidden first; back leaves the screen only when hideTopView
        // returns false.
        if (!viewStack.hideTopView()) super.onBackPressed()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_connect -> connect()
            // Started for a result; the pick comes back in onActivityResult.
            R.id.txt_server -> startActivityForResult(Intent(this, ChoiceActivity::class.java), REQUEST_CHOOSE_SERVER)
            R.id.btn_menu -> showMenu(v)
        }
    }

    private fun showMenu(anchor: View) {
        val screens = listOf(
            R.string.home_menu_protocol to ProtocolActivity::class.java,
            R.string.home_menu_speed to SpeedTestActivity::class.java,
            R.string.home_menu_ip to IPActivity::class.java,
            R.string.home_menu_language to LanguageActivity::class.java,
            R.string.home_menu_feedback to FeedbackActivity::class.java,
            R.string.home_menu_help to HelpCenterActivity::class.java,
            R.string.home_menu_account to AccountTipActivity::class.java,
            R.string.home_menu_log to LogActivity::class.java,
            R.string.home_menu_terms to TermsActivity::class.java,
            R.string.home_menu_about to AboutActivity::class.java,
            R.string.home_menu_promotion to PromotionAdActivity::class.java
        )
        val menu = PopupMenu(this, anchor)
        // Each item's id is its index in screens, which the click handler uses to find the screen,
        // so titles and classes must stay paired in this one list.
        screens.forEachIndexed { i, (title, _) -> menu.menu.add(0, i, i, title) }
        menu.setOnMenuItemClickListener { item ->
            val intent = Intent(this, screens[item.itemId].second)
            // Only the terms screen gets the extra "type" set to "terms".
            if (screens[item.itemId].first == R.string.home_menu_terms) intent.putExtra("type", "terms")
            startActivity(intent)
            true
        }
        menu.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 with data is taken from the server list; anything else keeps the
        // current location.
        if (requestCode != REQUEST_CHOOSE_SERVER || resultCode != 1 || data == null) return
        val smart = data.getBooleanExtra("key_select_smart", false)
        // The server name is stored both as password and as value; value becomes empty when no
        // server was sent.
        serverProfile = ConfigState().apply {
            enabled = true
            autoMode = smart
            name = data.getStringExtra("key_country_code")
            password = data.getStringExtra("key_server")
            value = password ?: ""
            host = data.getStringExtra("key_location_id")
        }
        // The pick is saved and shown before the connect action runs.
        saveProfile()
        showServer()
        // Without a presenter the pick is still saved and shown, but no connect starts.
        val presenter = presenter ?: return
        if (smart) SmartConnectAction("choose").invoke(presenter) else ConnectWithStringAction(this, "choose").invoke(presenter)
    }

    /** The connect button: connect to the chosen location, or ask before disconnecting. */
    fun connect() {
        val presenter = presenter ?: return
        // Taps while connecting or stopping do nothing. Connected asks before disconnecting. Any
        // other state connects, either in smart mode or to the chosen server.
        when (VpnManager.state) {
            BaseService.State.Connected -> disconnect(true, "big-connect-button")
            BaseService.State.Connecting, BaseService.State.Stopping -> return
            else -> if (serverProfile.autoMode) BigButtonSmartConnectAction("big-connect-button").invoke(presenter)
                    else ConnectWithActivityAction(this, "big-connect-button").invoke(presenter)
        }
    }

    /** With ask: the disconnect confirmation; without: disconnect now. */
    fun disconnect(ask: Boolean, entrance: String) {
        if (!ask) {
            presenter?.disconnectVpn()
            return
        }
        // The stub is inflated once and its listeners are set at that point; later calls reuse
        // disconnectDialogView.
        val view = disconnectDialogView ?: findViewById<ViewStub>(R.id.stub_disconnect).inflate().also {
            disconnectDialogView = it
            it.setOnClickListener(HomeButtonListener(this))
            it.findViewById<View>(R.id.disconnect_ok).setOnClickListener(ConnectButtonHideListener(this))
            it.findViewById<View>(R.id.disconnect_cancel).setOnClickListener(HideMainViewListener(this))
        }
        presenter?.let { ShowDialogNativeAdAction(view).invoke(it) }
        view.visibility = View.VISIBLE
        // Pushing it lets onBackPressed hide the dialog.
        viewStack.views.push(view)
    }

    /** Uses the given proxy mode; while connected a changed mode first asks to reconnect. */
    fun selectProtocol(mode: String, confirmed: Boolean) {
        val holder = ProfileConfig.PreferenceHolder.getInstance()
        // The mode is set at once when confirmed, when not connected, or when it is already the
        // current mode. E.g. while connected, picking a different mode without confirmation shows
        // the dialog instead.
        if (confirmed || !VpnManager.isConnected() || mode == holder.getProxyMode()) {
            holder.setProxyMode(mode)
            return
        }
        val view = protocolDialogView ?: findViewById<ViewStub>(R.id.stub_protocol).inflate().also {
            protocolDialogView = it
            it.setOnClickListener(HomeButtonListener(this))
            it.findViewById<View>(R.id.protocol_cancel).setOnClickListener(ReconnectListener(this))
        }
        // Set on every call, not only at inflation, because the listener carries the mode picked
        // this time.
        view.findViewById<View>(R.id.protocol_ok).setOnClickListener(ServerSelectListener(this, mode))
        presenter?.let { ShowNativeAdAction(view).invoke(it) }
        view.visibility = View.VISIBLE
        viewStack.views.push(view)
    }

    /** Shows or hides the no-network bar; returns whether a network is up. */
    fun checkNetwork(): Boolean {
        val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        // No active network (null info) counts as offline.
        val online = info != null && info.isConnectedOrConnecting
        findViewById<View>(R.id.txt_no_network).visibility = if (online) View.GONE else View.VISIBLE
        return online
    }

    /** The result page after a connect (true) or a disconnect (false). */
    fun showResult(connected: Boolean) {
        // The boolean extra tells the result page which kind of result to show.
        startActivity(Intent(this, ResultNewActivity::class.java).putExtra("key_result_type", connected))
    }

    /** Reads the chosen location back from pref current_profile_city; none means smart location. */
    fun resetProfile() {
        val saved = ProfileConfig.getInstance().prefs.getString("current_profile_city", null)
        // Expects the eight-field string that saveProfile writes; fewer than six parts, or no
        // saved value, means smart location.
        val parts = saved?.split(",")
        serverProfile = ConfigState().apply {
            if (parts == null || parts.size < 6) {
                autoMode = true
            } else {
                name = parts[0]
                password = parts[1]
                value = parts[2]
                // An empty host comes back as null, while an empty name or password stays an empty
                // string.
                host = parts[3].ifEmpty { null }
                enabled = parts[4] == "true"
                autoMode = parts[5] == "true"
            }
        }
        showServer()
    }

    private fun saveProfile() {
        val p = serverProfile
        ProfileConfig.getInstance().prefs.edit().putString("current_profile_city",
            "${p.name ?: ""},${p.password ?: ""},${p.value},${p.host ?: ""},${p.enabled},${p.autoMode},,").apply()
    }

    private fun showServer() {
        val p = serverProfile
        // Smart mode or no server shows the smart-location text. Otherwise it shows server then
        // name, e.g. password "NY" and name "US" give "NY, US".
        txtServer.text = if (p.autoMode || p.password.isNullOrEmpty()) getString(R.string.home_smart_location)
                         else listOfNotNull(p.password, p.name).joinToString(", ")
    }

    /** An app version newer than this one: the upgrade dialog, its button opens the store. */
    fun showUpgrade(info: UpgradeInfo) {
        // A dialog can't be shown on a finishing or destroyed activity, so the call returns early.
        if (isFinishing || isDestroyed) return
        TipDialog(this, R.style.MyDialog).apply {
            title = getString(R.string.home_upgrade_title, info.latestVersion)
            titleColor = R.color.account_text
            detail = info.contents.joinToString("\n") { it.content }
            detailGravity = Gravity.START
            showConfirm = true
            // Cancel is hidden when update equals "force", ignoring case.
            showCancel = !info.update.equals("force", true)
            confirmText = getString(R.string.home_upgrade_now)
            confirmColor = R.color.app_theme
            cancelText = getString(R.string.cancel)
            cancelColor = R.color.account_text
            showClose = false
            listener = object : DialogListener {
                override fun onAction(dialog: android.app.Dialog?, positive: Boolean) {
                    // Only the confirm button acts; connectBtn is just the view handed to the
                    // listener.
                    if (positive) OpenLinkListener(null, packageName).onClick(connectBtn)
                }

                override fun onDismiss() {}

                override fun onLinkClick(url: String?) {}
            }
        }.show()
    }

    /** Shows a VPN state on the button and the state text. */
    fun updateUiState(state: BaseService.State, animate: Boolean, expanded: Boolean) {
        // Only state picks the text; any state other than connecting, connected or stopping shows
        // the idle text.
        connectBtn.setState(state)
        txtState.setText(when (state) {
            BaseService.State.Connecting -> R.string.home_state_connecting
            BaseService.State.Connected -> R.string.home_state_connected
            BaseService.State.Stopping -> R.string.home_state_stopping
            else -> R.string.home_state_idle
        })
    }

    /**
     * MainView's form, drawn without animation.
     */
    override fun updateUiState(state: BaseService.State) = updateUiState(state, false, false)
}
