package app.splash.actions

import android.text.TextUtils
import app.dialog.TipDialog
import app.feedback.config.MainConfig
import tools.soldelor.proxy.free.connect.api.entity.AnnouncementInfo
import unlimited.securevpn.freevpn.R

class AnnouncementDialogAction(private val presenter: MainPresenter) : (AnnouncementInfo?) -> Unit {
    override fun invoke(info: AnnouncementInfo?) {
        // Announcements without an update time are ignored.
        if (info != null && !TextUtils.isEmpty(info.getUdpateTime())) {
            val updateTime = info.getUdpateTime()
            val config = MainConfig.getInstance8()
            // The update time serves as an id, so each announcement shows once until a new update
            // time arrives.
            if (!TextUtils.equals(updateTime, config.getString("emergcy_id", null))) {
                val title = info.getTitle()
                val btnInfo = info.getBtnInfo()
                val btnText = btnInfo?.getText() ?: presenter.activity.getString(R.string.ok)
                val message = info.getContent()

                val dialog = presenter.activity?.let { activity ->
                    TipDialog(activity, R.style.MyDialog).apply {
                        this.title = title
                        this.titleColor = R.color.account_text
                        this.titleStyle = 0
                        this.message = message
                        this.messageStyle = 1
                        this.cancelable = true
                        this.cancelOnTouchOutside = false
                        this.positiveText = btnText
                        this.positiveTextColor = R.color.app_theme
                        this.negativeText = null
                        this.negativeTextColor = R.color.account_text
                        this.closeVisible = false
                    }
                }

                if (dialog != null) {
                    dialog.clickListener = AnnouncementDialogListener(presenter, info)
                    dialog.show()
                    // Stored only after the dialog was shown, so without an activity the
                    // announcement stays pending for a later call.
                    config.putString2("emergcy_id", info.getUdpateTime())
                }
            }
        }
    }
}
