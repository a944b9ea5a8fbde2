/*
 * Replaces the saved config: it deletes the cache file, keeps the string in ApiRepository.token,
 * and writes it to the config file, and it can also be called as a function.
 */
package app.upload

import app.splash.ServerConfig
import app.proxy.client.core.data.prefs.MainConfig
import app.proxy.client.core.feature.settings.ConnectionSettings
import lib.common.base.io.FileUtils
import java.io.File

object ConfigCacheWriter : (String) -> Unit {

    fun saveConfig(jsonString: String) {
        // Remove old cache file if it exists
        val oldFile = File(ServerConfig.cacheFilePath)
        if (oldFile.exists()) {
            FileUtils.delete(oldFile)
        }

        ApiRepository.token = jsonString

        val configFile = File(ServerConfig.configFilePath)
        FileUtils.write(configFile, jsonString, false)

        val store = ConnectionSettings.store()
        val langCode = MainConfig.instance().getCurrentLanguage()

        // "cs_lc" is written only when a current language exists. A null leaves any earlier value
        // in place.
        if (langCode != null) {
            store.putString("cs_lc", langCode)
        }
    }

    override fun invoke(p1: String) {
        saveConfig(p1)
    }

    fun getInstance(): ConfigCacheWriter = this
}
