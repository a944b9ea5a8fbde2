/*
 * Handles the result of an about-screen update check. It removes the loading view, then picks one
 * outcome: a failure alert when the check failed, an already-new message when newVersion is true,
 * nothing when no upgrade info arrived, and otherwise an upgrade panel filled from the first
 * content entry. A "force" update hides the close button and keeps the panel out of
 * backHandler.views.
 */
package app.protocol.ui

import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ui.loading.LoadingOverlay
import tools.soldelor.proxy.free.connect.api.entity.UpgradeInfo
import tools.soldelor.proxy.free.slide.AboutActivity
import unlimited.securevpn.freevpn.R

class UpgradeCheckCallback(
    private val activity: AboutActivity,
    private val loadingOverlay: LoadingOverlay
) : (Boolean, Boolean, UpgradeInfo?) -> Unit {

    override fun invoke(success: Boolean, newVersion: Boolean, upgradeInfo: UpgradeInfo?) {
        activity.checkingUpdate = true
        // The loading view is removed only if the overlay still holds one.
        loadingOverlay.loadingView?.let {
            loadingOverlay.container.removeView(it)
        }
        when {
            !success -> {
                AboutActivity.showDialog(
                    activity,
                    activity.getString(R.string.alert),
                    activity.getString(
                        R.string.connect_server_fail,
                        activity.getString(R.string.home_email)
                    ),
                    activity.getString(R.string.ok)
                )
            }
            newVersion -> {
                AboutActivity.showDialog(
                    activity,
                    null,
                    activity.getString(R.string.already_new),
                    activity.getString(R.string.ok)
                )
            }
            upgradeInfo == null -> {}
            else -> {
                // The stub inflates only once, so the inflated panel is kept in placeholderView
                // and reused on later checks.
                if (activity.placeholderView == null) {
                    activity.placeholderView = (activity.findViewById<ViewStub>(R.id.stub_upgrade)).inflate()
                }
                activity.backBlocked = upgradeInfo.update == "force"
                val clickListener = AboutClickListener(activity)
                // Only the first entry of contents supplies the title and body text.
                val content = upgradeInfo.contents.get(0)
                (activity.findViewById<View>(R.id.upgrade_tip) as TextView).text = content.title
                (activity.findViewById<View>(R.id.upgrade_content) as TextView).text = content.content
                (activity.findViewById<View>(R.id.btn_upgrade) as Button).setOnClickListener(clickListener)
                activity.placeholderView!!.visibility = View.VISIBLE
                // backBlocked decides two things: whether the close button is shown, and whether
                // the panel is pushed onto backHandler.views. When it is false, close gets the
                // same AboutClickListener as the upgrade button.
                if (activity.backBlocked) {
                    activity.findViewById<View>(R.id.upgrade_close).visibility = View.GONE
                } else {
                    (activity.findViewById<View>(R.id.upgrade_close) as ImageView).setOnClickListener(clickListener)
                    activity.backHandler.views.push(activity.placeholderView)
                }
            }
        }
    }
}
