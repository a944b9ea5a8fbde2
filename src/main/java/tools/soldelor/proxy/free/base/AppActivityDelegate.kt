/*
 * Per-activity delegate, enabled through AppActivityFilter in APP, that sets the activity's
 * language before the base delegate's onCreate runs. It uses the saved language code, or matches
 * the system locale against resource arrays and saves the result. It also gives the status bar
 * dark text on white. While the activity is resumed it listens for relogin and account broadcasts,
 * and a relogin broadcast shows a single relogin dialog at a time.
 */
package tools.soldelor.proxy.free.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.matrix.framework.ui.activity.ActivityDelegateImpl
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import app.framework.log.DebugLog
import app.broadcast.ReceiverRegistry
import app.dialog.DialogListener
import app.dialog.TipDialog
import app.feedback.config.MainConfig
import app.splash.actions.Marker
import app.util.LocaleUtils
import tools.soldelor.proxy.free.home.ui.MainActivity
import tools.soldelor.proxy.free.home.ui.SplashActivity
import unlimited.securevpn.freevpn.R

class AppActivityDelegate(private val activity: Activity) : ActivityDelegateImpl(activity) {
    /**
     * Set after the dialog is shown and cleared on dismiss, so repeated relogin broadcasts do not
     * stack dialogs for this activity.
     */
    private var hasTip = AtomicBoolean(false)

    override fun onCreate() {
        val context = activity
        val subCode: String? = MainConfig.getInstance().getLanguageCode()
        if (DebugLog.isLoggable()) {
            DebugLog.trace("LanguageUtils")
        }
        var language: String
        // A saved code always wins; the matching below runs only when none is saved yet.
        if (subCode != null) {
            LocaleUtils.applyLocale(context, subCode)
        } else {
            val appResource: Resources = APP.appContext.getResources()
            val names = appResource.getStringArray(R.array.language_names)
            val codes = appResource.getStringArray(R.array.language_code)
            val defaultName = codes[0]
            language = defaultName
            val len = codes.size
            // language_names and language_code must have the same length; if they differ, the
            // first code is used and an error is logged.
            if (len == names.size) {
                var isMatch = false
                val systemLocale: Locale = appResource.getConfiguration().locale
                val systemLanguage: String = systemLocale.getLanguage()
                var systemCountry: String = systemLocale.getCountry()
                // The system locale is turned into a language_COUNTRY key, or just the language
                // when the country is empty, for example pt and BR give pt_BR.
                if (!TextUtils.isEmpty(systemCountry)) {
                    systemCountry = "${systemLanguage}_$systemCountry"
                } else {
                    systemCountry = systemLanguage
                }
                var i = 0
                while (i < len) {
                    if (codes.get(i) == systemCountry) {
                        language = codes.get(i)
                        isMatch = true
                        break
                    }
                    i += 1
                }
                // If no exact match is found, the first code that contains the system language as
                // a substring is used. For example, pt matches an entry pt_BR. If nothing matches,
                // codes[0] stays.
                if (!isMatch) {
                    i = 0
                    while (i < len) {
                        if (codes.get(i).contains(systemLanguage)) {
                            language = codes.get(i)
                            break
                        }
                        i += 1
                    }
                }
            } else {
                language = defaultName
                DebugLog.error("LanguageUtils", "Language array error")
            }
            // The chosen code is saved, so later activities take the saved-code branch.
            LocaleUtils.applyLocale(context, language)
            val configFile = MainConfig.getInstance()
            configFile.setLanguageCode(language)
        }
        super.onCreate()
    }

    override val isDarkText: Boolean
        get() {
            return true
        }
    /**
     * On API 23 and above, where dark status-bar icons are available, the bar is white; below that
     * the base class color is used.
     */
    override fun getStatusBarColor(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(activity, R.color.white)
        } else {
            return super.getStatusBarColor()
        }
    }

    override fun onResume() {
        super.onResume()

        // Listeners are registered in onResume and removed in onPause, so they are active only
        // while the activity is in the foreground. Bound references to the same receiver and
        // function compare equal, which lets unregister match them.
        ReceiverRegistry.instance
            .register("com.darkmagic.android.framework.message.event.ACTION_tip_relogin", this::onReceive)
        ReceiverRegistry.instance.register("com.darkmagic.android.framework.message.event.ACTION_tip_account", this::onReceive)
    }

    fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "com.darkmagic.android.framework.message.event.ACTION_tip_relogin") {
            toast2ForceLogin()
        } else if (intent.action == "com.darkmagic.android.framework.message.event.ACTION_tip_account") {
            intent.getIntExtra("keyTip", 0)
        }
    }

    override fun onPause() {
        super.onPause()
        ReceiverRegistry.instance
            .unregister("com.darkmagic.android.framework.message.event.ACTION_tip_relogin", this::onReceive)
        ReceiverRegistry.instance.unregister("com.darkmagic.android.framework.message.event.ACTION_tip_account", this::onReceive)
    }

    private fun toast2ForceLogin() {
        // No dialog is shown on SplashActivity or while one from this delegate is still up.
        if (activity is SplashActivity) {
            return
        }
        if (hasTip.get()) {
            return
        }
        val activity = activity
        val title: String? = activity.getString(R.string.alert)
        val detail: String? = activity.getString(R.string.login_again_tip)
        val confirmText: String? = activity.getString(R.string.i_know)

        val dialog = TipDialog(activity, R.style.MyDialog)
        dialog.title = title
        dialog.titleColor = R.color.account_text
        dialog.iconRes = 0
        dialog.detail = detail
        dialog.detailGravity = 1
        dialog.showConfirm = true
        dialog.showCancel = false
        dialog.confirmText = confirmText
        dialog.confirmColor = R.color.app_theme
        dialog.cancelText = null
        dialog.cancelColor = R.color.account_text
        dialog.showClose = false
        dialog.listener = object : DialogListener {
            override fun onAction(dialog: Dialog?, cancel: Boolean) {
                // On any button action, a Marker activity is cast to MainActivity and its onResume
                // is called again; a cast failure for any other Marker activity is swallowed.
                if (activity is Marker) {
                    try {
                        val subject = activity as Marker
                        val mainSubject: MainActivity = subject as MainActivity
                        mainSubject.onResume()
                    } catch (_: Exception) {
                    }
                }
            }

            override fun onDismiss() {
                // Clears the flag so the next relogin broadcast can show a new dialog.
                hasTip.compareAndSet(true, false)
            }

            override fun onLinkClick(url: String?) {
            }
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Set only after show() returns, so a failing show leaves the flag clear.
        hasTip.set(true)
    }
}
