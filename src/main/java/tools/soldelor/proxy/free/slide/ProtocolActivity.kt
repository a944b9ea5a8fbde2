/*
 * Lets the user choose a connection protocol and set a domain for mode C, both stored through
 * ProfileConfigHolder. onCreate binds four mode buttons through ProtocolRadioBinder and registers
 * the C radio, the help icon, the OK button and back with this activity as click listener. It then
 * restores the saved domain and checks the radio whose tag equals the saved protocol. A protocol
 * click applies at once when the VPN is down. While connected, it shows a confirmation panel with
 * a native ad slot and leaves the switch to ProtocolConfirmAction through the accept and decline
 * listeners. The OK button validates the domain, adds a scheme if one is missing, and saves it.
 */
package tools.soldelor.proxy.free.slide

import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.matrix.framework.DarkmagicApplication
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import tools.soldelor.proxy.free.ad.AdFrameLayout
import tools.soldelor.proxy.free.ad.adenum.AdPosition
import unlimited.securevpn.freevpn.R
import vpnapp.core.base.module.account.user.UserTypeProvider
import app.ad.load.AdWaterfall
import app.dialog.TipDialog
import app.protocol.ui.ProtocolAcceptListener
import vpnapp.core.base.module.listener.ProtocolAdDisplayAction
import app.protocol.ui.ProtocolConfirmAction
import app.protocol.ui.ProtocolDeclineListener
import app.protocol.ui.ProtocolRadioBinder
import app.protocol.ui.ProtocolSelector
import app.config.ProfileConfigHolder
import vpnlib.connect.service.core.manager.VpnManager
import vpnlib.connect.service.core.manager.isConnected

class ProtocolActivity : DarkmagicAppCompatActivity(), View.OnClickListener {

    /**
     * Set true in onResume and false only in onStop, so it stays true while the screen is paused
     * but still visible.
     */
    var resumed = false
    /**
     * Confirmation panel inflated from stub_protocol_ad on the first protocol change made while
     * connected; it is null until then and reused afterwards.
     */
    @JvmField
    var adView: View? = null

    /**
     * Holds only radio_c in the code shown, so the saved-protocol lookup and the unchecking during
     * a connected switch search only this list.
     */
    val radioButtons = mutableListOf<RadioButton>()
    /**
     * Tag of the protocol treated as active; a click on a button whose tag equals it is ignored.
     */
    var currentProtocol = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_protocol
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val protocolRadioBinder = ProtocolRadioBinder(this)
        protocolRadioBinder.bindRadioButton(findViewById(R.id.mode_auto))
        protocolRadioBinder.bindRadioButton(findViewById(R.id.mode_a))
        protocolRadioBinder.bindRadioButton(findViewById(R.id.mode_b))
        protocolRadioBinder.bindRadioButton(findViewById(R.id.mode_d))

        findViewById<RadioButton>(R.id.radio_c).setOnClickListener(this)

        radioButtons.add(findViewById(R.id.radio_c))
        // The tag "C" is the value the saved protocol is compared against in the lookup below.
        findViewById<RadioButton>(R.id.radio_c).tag = "C"

        findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.mode_c_doubt).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_ok).setOnClickListener(this)

        ProfileConfigHolder.getConfig().domain.let {
            if (it.isNotEmpty()) {
                findViewById<EditText>(R.id.et_domain).text =
                    Editable.Factory.getInstance().newEditable(it)
            }
        }
        ProfileConfigHolder.getConfig().protocol.let {
            // If no radio's tag matches, none is checked, but currentProtocol still takes the
            // saved value.
            radioButtons.find { radio ->
                radio.tag == it
            }?.isChecked = true
            currentProtocol = it
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.protocol_auto,
            R.id.protocol_a,
            R.id.protocol_b,
            R.id.radio_c,
            R.id.protocol_d -> {
                if (v is RadioButton) {
                    // Buttons without a String tag are ignored.
                    val tag = v.tag as? String ?: return
                    if (tag == currentProtocol) return

                    val checkSelector = ProtocolSelector(this, v)
                    if (VpnManager.isConnected) {
                        // Unchecks every other checked radio in the list, so only the clicked one
                        // looks selected while the user decides.
                        val otherSelectedButtons = radioButtons.filter { it.isChecked }.filter { it != v }
                        otherSelectedButtons.forEach { it.isChecked = false }

                        val accept = ProtocolConfirmAction(this, checkSelector, tag)
                        if (adView == null) {
                            // ViewStub.inflate can run only once, so the panel is kept in adView
                            // and later clicks reuse it.
                            adView = findViewById<ViewStub>(R.id.stub_protocol_ad).inflate()
                            adView!!.findViewById<TextView>(R.id.dialog_content).text =
                                getString(R.string.disconnect_change_protocol)
                            adView!!.visibility = View.VISIBLE
                            adView!!.findViewById<TextView>(R.id.btn_i_cancel)
                                .setOnClickListener(ProtocolDeclineListener(this, accept))

                            adView!!.findViewById<TextView>(R.id.btn_i_confirm)
                                .setOnClickListener(ProtocolAcceptListener(this, accept))
                        }
                        // Each pick answers with its own choice, not the one the panel was first
                        // shown for.
                        adView!!.findViewById<TextView>(R.id.btn_i_cancel).setOnClickListener(ProtocolDeclineListener(this, accept))
                        adView!!.findViewById<TextView>(R.id.btn_i_confirm).setOnClickListener(ProtocolAcceptListener(this, accept))
                        adView!!.visibility = View.VISIBLE
                        UserTypeProvider.getInstance()
                        val layoutAd = adView!!.findViewById<View>(R.id.layout_ad)
                        val adContainer = layoutAd.findViewById<AdFrameLayout>(R.id.ad_container)
                        val uniqueId = AdPosition.DIALOG_NATIVE
                        // The ad area starts hidden each time; it and its container go to
                        // ProtocolAdDisplayAction, which is the callback loadAd2 receives for
                        // DIALOG_NATIVE.
                        layoutAd.visibility = View.GONE
                        val adDisplayException = ProtocolAdDisplayAction(
                            this,
                            uniqueId,
                            layoutAd,
                            adContainer
                        )

                        AdWaterfall.instance.loadAd2(DarkmagicApplication.getAppContext(), uniqueId, adDisplayException)
                    } else {
                        // With no active connection, the change goes straight to ProtocolSelector,
                        // with no confirmation and no ad.
                        checkSelector.selectProtocol(tag)
                    }
                }
            }
            R.id.btn_back -> {
                finish()
            }
            R.id.mode_c_doubt -> {
                val title = getString(R.string.add_domain_title)
                val content = getString(R.string.add_domain_content)
                val canceltext = getString(R.string.ok)

                val dialog = TipDialog(
                    this,
                    R.style.MyDialog
                )
                dialog.titleText = title
                dialog.titleColor = R.color.account_text
                dialog.iconRes = 0
                dialog.detailText = content
                dialog.detailGravity = Gravity.START
                dialog.showConfirm = true
                dialog.showCancel = false
                dialog.confirmText = canceltext
                dialog.confirmColor = R.color.app_theme
                dialog.cancelText = null
                dialog.cancelColor = R.color.account_text
                dialog.showClose = false
                dialog.show()

            }
            R.id.btn_ok -> {
                // An empty field falls back to the hint text, so the hint itself is validated and
                // saved as the domain.
                var domain = findViewById<EditText>(R.id.et_domain).text.toString()
                if (domain.isEmpty()) {
                    domain = findViewById<EditText>(R.id.et_domain).hint.toString()
                }
                // Patterns.WEB_URL accepts a host with or without a scheme; a value it rejects
                // only shows the invalid-domain dialog, and nothing is saved.
                if (!Patterns.WEB_URL.matcher(domain).matches()) {
                    val title = getString(R.string.invalid_domain)
                    val canceltext = getString(R.string.ok)

                    val dialog = TipDialog(
                        this,
                        R.style.MyDialog
                    )
                    dialog.titleText = title
                    dialog.titleColor = R.color.account_text
                    dialog.iconRes = 0
                    dialog.detailText = ""
                    dialog.detailGravity = Gravity.CENTER_HORIZONTAL
                    dialog.showConfirm = true
                    dialog.showCancel = false
                    dialog.confirmText = canceltext
                    dialog.confirmColor = R.color.app_theme
                    dialog.cancelText = null
                    dialog.cancelColor = R.color.account_text
                    dialog.showClose = false
                    dialog.show()

                } else {
                    findViewById<ImageView>(R.id.btn_ok).setImageResource(R.drawable.ic_domain_ensure)
                    if (!(domain.startsWith("http://") || domain.startsWith("https://"))) {
                        domain = "https://$domain"
                    }
                    findViewById<EditText>(R.id.et_domain).text =
                        Editable.Factory.getInstance().newEditable(domain)
                    findViewById<EditText>(R.id.et_domain).clearFocus()

                    // apply writes the preference asynchronously under the key modec_domain.
                    ProfileConfigHolder.getConfig()
                        .prefs.edit().putString("modec_domain", domain).apply()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStop() {
        super.onStop()
        resumed = false
    }

}
