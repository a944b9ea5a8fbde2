/*
 * Reads the app's current locale and switches the resources' configuration to a tag like "zh-cn",
 * reporting whether anything changed.
 */
package app.util

import android.content.Context
import android.os.Build
import android.text.TextUtils

import java.util.Locale

object LocaleUtils {

    fun getCurrentLocale(context: Context): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the configuration holds a locale list, and its first entry is the
            // primary locale.
            context.getResources().getConfiguration().getLocales().get(0)
        } else {
            context.getResources().getConfiguration().locale
        }
    }

    /**
    支持 zh-cn
     */
    fun applyLocale(context: Context, language: String): Boolean {
        if (TextUtils.isEmpty(language)) {
            return false
        }
        // "zh-cn" gives language "zh" and country "CN", while "en" gives country ""; a tag with
        // three parts also gets an empty country.
        val split = language.split("-")
        val lanAll: String = split[0]
        val country: String = if (split.size == 2) {
            split[1].uppercase()
        } else {
            ""
        }
        val resources = context.resources
        val configuration = resources.configuration
        val curLocale = getCurrentLocale(context)
        val newLocale = Locale(lanAll, country)
        // Only a change in language or country triggers an update, and the return value says
        // whether one was made.
        val willUpdate = curLocale.language != newLocale.language || curLocale.country != newLocale.country
        if (willUpdate) {
            configuration.setLocale(newLocale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return willUpdate
    }

}
