/*
 * Applies the tapped language's locale. Only when LocaleUtils.applyLocale reports success is the
 * locale saved as the current language and a language-changed action broadcast through
 * ReceiverRegistry. The hosting activity is finished in either case.
 */
package app.protocol.ui

import android.app.Activity
import android.view.View
import app.broadcast.ReceiverRegistry
import app.feedback.config.MainConfig
import app.util.LocaleUtils
import tools.soldelor.proxy.free.base.APP
import tools.soldelor.proxy.free.slide.LanguageActivity

class LanguageSelectListener(
    private val adapter: LanguageActivity.LanguageAdapter,
    private val locale: String
) : View.OnClickListener {

    override fun onClick(view: View) {
        val context = APP.getAppContext()
        val applied = LocaleUtils.applyLocale(context, locale)
        if (applied) {
            val config = MainConfig.getInstance()
            config.setCurrentLanguage(locale)
            ReceiverRegistry.sendAction("com.darkmagic.android.framework.message.event.ACTION_LANGUAGE_CHANGED")
        }
        (adapter.context as Activity).finish()
    }
}
