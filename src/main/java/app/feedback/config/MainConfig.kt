/*
 * Keeps the app's main settings in the "main_config" AppPrefs store and serves one lazily built
 * MainConfig through many companion accessors. The device id and first-use getters write a value
 * on their first read, so later reads return the stored value. The language is stored under
 * "current_language", and both reading and writing it refresh the shared languageSupported flag.
 * The "first_ua" timestamp is shared by daysSinceFirstUse and setFirstUseTime.
 */
package app.feedback.config

import app.splash.ServerConfig
import app.util.AppUtils
import app.util.LanguageConstants
import app.version.AppPrefs
import kotlin.LazyThreadSafetyMode
import tools.soldelor.proxy.free.base.APP

class MainConfig : AppPrefs("main_config") {
    val currentLanguage: String?
        get() {
            val lang = getString("current_language")
            // Reading the language also resets languageSupported, which is true only when the
            // stored value is in rtlLanguages.
            languageSupported = LanguageConstants.rtlLanguages.contains(lang)
            return lang
        }

    val deviceId: String
        get() {
            var id = getString("device_id")
            if (id.isNullOrEmpty()) {
                id = AppUtils.getDeviceId(APP.getAppContext())
                putString("device_id", id)
            }
            return id!!
        }

    val lastAvbDate: String
        get() = getString(
            "last_avb_d",
            ServerConfig.defaultAvbDate
        )!!

    val daysSinceFirstUse: Int
        get() {
            var start = getLong("first_ua", 0)
            if (start == 0L) {
                start = System.currentTimeMillis()
                putLong("first_ua", start)
            }
            // Whole days are counted and 1 is added, so the first day is day 1; a start 2.5 days
            // ago gives 2 + 1 = 3.
            return ((System.currentTimeMillis() - start) / (24 * 3600 * 1000L) + 1).toInt()
        }

    fun setCurrentLanguage(language: String) {
        putString("current_language", language)
        languageSupported = LanguageConstants.rtlLanguages.contains(language)
    }

    fun setFirstUseTime(forceReset: Boolean) {
        if (forceReset) {
            putLong("first_ua", System.currentTimeMillis())
        } else {
            val existing = getLong("first_ua", 0L)
            // Without forceReset, a start time that is already stored is kept.
            if (existing == 0L) putLong("first_ua", System.currentTimeMillis())
        }
    }

    fun setRecentlyUsedDays(value: String) {
        putString("_recently_u_d", value)
    }

    fun getLanguageCode(): String? = currentLanguage

    fun setLanguageCode(language: String) = setCurrentLanguage(language)

    fun setLegacyUpgrade(legacy: Boolean) {
        putBoolean("legacy_upgrade", legacy)
    }

    companion object {
        @JvmField
        var languageSupported: Boolean = false

        /**
         * A SYNCHRONIZED lazy builds exactly one MainConfig, even when several threads ask for it
         * first at the same time.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MainConfig() }

        @get:JvmName("instanceValue")
        val instance: MainConfig
            get() = instanceHolder.value

        // The names the callers use for the shared instance.
        @JvmField
        val companion: Companion = this

        val settings: MainConfig
            get() = instance

        fun getInstance(): MainConfig = instance

        fun get(): MainConfig = instance

        fun getInstance8(): MainConfig = instance

        fun active(): MainConfig = instance

        fun prefs(): MainConfig = instance

        fun getPrefs(): AppPrefs = instance
    }
}
