/*
 * Shows an announcement in a TipDialog at most once for each distinct update time. The update time
 * is compared with the one stored under "emergcy_id" in MainConfig. Only a new, non-empty one
 * builds a dialog with a single confirm button, attaches an AnnouncementDialogListener, shows it
 * and then stores that update time.
 */
package app.splash.actions

import android.text.TextUtils
import android.view.Gravity
import app.dialog.TipDialog
import app.feedback.config.MainConfig
import tools.soldelor.proxy.free.connect.api.entity.AnnouncementInfo
import unlimited.securevpn.freevpn.R

class AnnouncementDialogAction(private val presenter: MainPresenter) : (AnnouncementInfo?) -> Unit {
    override fun invoke(info: AnnouncementInfo?) {
        // A null announcement or an empty update time shows nothing and stores nothing.
        if (info != null && !TextUtils.isEmpty(info.udpateTime)) {
            val updateTime = info.udpateTime
            val config = MainConfig.getInstance8()
            // A matching stored value means this announcement was already shown. A missing stored
            // value (null) never equals a non-empty update time.
            if (!TextUtils.equals(updateTime, config.getString("emergcy_id", null))) {
                val title = info.title
                val btnInfo = info.btnInfo
                // With no button info, the confirm text falls back to the ok string.
                val btnText = btnInfo?.text ?: presenter.activity.getString(R.string.ok)
                val message = info.content

                val dialog = presenter.activity?.let { activity ->
                    TipDialog(activity, R.style.MyDialog).apply {
                        this.title = title
                        this.titleColor = R.color.account_text
                        this.iconRes = 0
                        this.detail = message
                        this.detailGravity = Gravity.CENTER_HORIZONTAL
                        this.showConfirm = true
                        this.showCancel = false
                        this.confirmText = btnText
                        this.confirmColor = R.color.app_theme
                        this.cancelText = null
                        this.cancelColor = R.color.account_text
                        this.showClose = false
                    }
                }

                // If there is no activity, the dialog is null and the update time is not stored,
                // so a later call can still show it.
                if (dialog != null) {
                    dialog.listener = AnnouncementDialogListener(presenter, info)
                    dialog.show()
                    config.putString2("emergcy_id", info.udpateTime)
                }
            }
        }
    }
}
