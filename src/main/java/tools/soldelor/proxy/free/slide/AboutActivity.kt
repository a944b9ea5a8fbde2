/*
 * Runs the About screen: it titles the bar, shows the app name and version, and wires the back
 * view and three rows (update check, terms, privacy) to one click handler. The update check first
 * reads the connectivity service. When offline, it inflates a network tip once from its stub,
 * shows it and re-arms the check. When online, it covers the root layout with a LoadingOverlay and
 * passes the activity and overlay to UpgradeCheckCallback through SessionManager. The
 * checkingUpdate flag makes taps do nothing until it is true again, backHandler gets the first say
 * on back presses, and showDialog builds a one-button TipDialog for a given activity.
 */
package tools.soldelor.proxy.free.slide

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog.TipDialog
import app.ui.loading.LoadingOverlay
import app.connect.state.ViewStack
import app.upload.SessionManager
import app.protocol.ui.EmptyDialogCallback
import app.protocol.ui.LogTapListener
import app.protocol.ui.UpgradeCheckCallback
import com.matrix.framework.DarkmagicApplication
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import kotlin.jvm.internal.Ref
import tools.soldelor.proxy.free.base.APP
import unlimited.securevpn.freevpn.R

class AboutActivity : DarkmagicAppCompatActivity(), View.OnClickListener {

    /**
     * Views stacked over the screen; onBackPressed asks it to hide the top one before the activity
     * is allowed to close.
     */
    @JvmField
    val backHandler = ViewStack()

    /**
     * Nothing in this class sets it; while it is true, back presses never close the activity.
     */
    var backBlocked = false

    override fun onBackPressed() {
        // hideTopView() is the left operand, so it runs on every press even when backBlocked is
        // true; a true result from either side consumes the press.
        if (backHandler.hideTopView() || backBlocked) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Root of the offline tip; it stays null until the stub at layout_network is first inflated.
     */
    var networkTipView: View? = null

    var placeholderView: View? = null

    /**
     * True means a new update check may start; the click handler clears it on entry and restores
     * it only on the offline path.
     */
    var checkingUpdate = true
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_back -> {
                finish()
            }
            R.id.check_for_update -> {
                // Taps that arrive while the flag is false are ignored.
                if (checkingUpdate) {
                    checkingUpdate = false
                } else {
                    return
                }
                val connMgr = DarkmagicApplication.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetworkInfo is null when there is no active network, and that counts as
                // not connected.
                val networkInfo = connMgr.activeNetworkInfo
                val isConnectedOrConnecting: Boolean = networkInfo?.isConnectedOrConnecting == true
                // Despite its name, isNetworkExist is true when the device is offline, and that is
                // the case that shows the tip.
                val isNetworkExist = !isConnectedOrConnecting
                // A ViewStub can be inflated only once, so the null check limits this to the first
                // tap; later taps reuse networkTipView.
                if (networkTipView == null) {
                    val tipView = findViewById<ViewStub>(R.id.layout_network)
                    tipView.inflate()
                    networkTipView = findViewById(R.id.layout_network_tip)
                    findViewById<TextView>(R.id.tv_failed).text = getString(R.string.connection_failed)
                    findViewById<TextView>(R.id.tv_limit).text = getString(R.string.no_network)
                    findViewById<TextView>(R.id.btn_i_know).setOnClickListener(this)
                }
                if (isNetworkExist) {
                    networkTipView?.visibility = View.VISIBLE
                } else {
                    networkTipView?.visibility = View.GONE
                }
                // When offline, the flag is re-armed so the user can retry after reconnecting, and
                // no request is sent.
                if (!isConnectedOrConnecting) {
                    checkingUpdate = true
                    return
                }

                val rootLayout = findViewById<ConstraintLayout>(R.id.root_view)
                // The overlay and this activity go to UpgradeCheckCallback, which receives the
                // result; nothing after this point in this class sets checkingUpdate back to true.
                val loading = LoadingOverlay(rootLayout)
                loading.showLoading(this)
                SessionManager.instance.fetchUpgradeInfo(
                    UpgradeCheckCallback(this, loading)
                )
            }
            // Closes the offline tip; a later tap on "check for update" shows it again.
            R.id.btn_i_know -> {
                networkTipView?.visibility = View.GONE
            }
            R.id.item_terms->{
                val intent = Intent(this, TermsActivity::class.java)
                // The "type" extra is "terms" here and "privacy" in the next branch, on the same
                // TermsActivity.
                intent.putExtra("type","terms")
                startActivity(intent)
            }
            R.id.item_policy->{
                val intent = Intent(this, TermsActivity::class.java)
                intent.putExtra("type","privacy")
                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.tv_bar_title).text = getString(R.string.slide_about)
        findViewById<View>(R.id.view_back).setOnClickListener(this)
        setupItem(R.id.check_for_update)
        setupItem(R.id.item_terms)
        setupItem(R.id.item_policy)
        // The text is the app name, two spaces, "V" and the version name; for example, version
        // name 2.1 gives "<app name>  V2.1".
        findViewById<TextView>(R.id.tv_version).text =
            getString(R.string.app_name) + "  V" + APP.getInstance().getVersionName()

        var clickTimes = 0
        val handler = Handler()
        findViewById<TextView>(R.id.tv_version).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (++clickTimes > 5) {
                    clickTimes = 0
                } else {
                    handler.removeMessages(0)
                    handler.post {
                        Thread {
                            Thread.sleep((1000 * 2).toLong())
                            clickTimes = 0
                        }.start()
                    }
                }
            }
        })
        // Three taps within 2 s open the log viewer.
        findViewById<TextView>(R.id.tv_version).setOnClickListener(LogTapListener(this, Ref.IntRef(), handler))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    /**
     * Each row is an included layout whose child tv_item holds the label, and the row itself gets
     * this activity as its click listener. An id outside the three known rows still gets the
     * listener but keeps its existing label.
     */
    fun setupItem(@IdRes itemId: Int) {
        val content = findViewById<View>(itemId)
        val textView = content.findViewById<TextView>(R.id.tv_item)
        content.setOnClickListener(this)
        when (itemId) {
            R.id.check_for_update -> {
                textView.text = getString(R.string.check_update)
            }
            R.id.item_terms->{
                textView.text = getString(R.string.terms)
            }
            R.id.item_policy->{
                textView.text = getString(R.string.policy)
            }
        }

    }

    companion object {
        /**
         * Shows a dialog with an optional title, a centered detail text and a single confirm
         * button labelled ok.
         */
        fun showDialog(
            activity: AboutActivity, title: String?,
            detail: String?, ok: String?
        ) {
            // A finishing or destroyed activity can no longer host a window, so nothing is shown.
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            var tip = ""
            var titleTextColor = R.color.account_text
            // A null or empty title leaves the dialog title empty and switches it to the
            // error_tip_title color; for example, title "Done" shows "Done" in account_text.
            if (!TextUtils.isEmpty(title)) {
                tip = title!!
            } else {
                titleTextColor = R.color.error_tip_title
            }
            val dialog = TipDialog(activity, R.style.MyDialog)
            dialog.titleText = tip
            dialog.titleColor = titleTextColor
            dialog.iconRes = 0
            dialog.detailText = detail
            dialog.detailGravity = Gravity.CENTER_HORIZONTAL
            // Only the confirm button is shown, the cancel text is null, and a touch outside the
            // dialog also cancels it.
            dialog.showConfirm = true
            dialog.showCancel = false
            dialog.confirmText = ok
            dialog.confirmColor = R.color.app_theme
            dialog.cancelText = null
            dialog.cancelColor = R.color.account_text
            dialog.showClose = false
            dialog.callback = EmptyDialogCallback()
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
    }
}
