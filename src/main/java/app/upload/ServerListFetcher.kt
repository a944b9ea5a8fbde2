/*
 * Hands the server list to onComplete, either the token already held or the body of a fresh
 * request. When no token is held it is read from the config file. If the expiry stored in
 * ProfileConfig is still ahead and the current language equals cs_lc, that token is returned
 * without a request. Otherwise speed_tr is cleared, the server list URL is fetched through the
 * shared client and logged, and a code 0 response is cached, given a ten-minute expiry and passed
 * on. Any other outcome passes null and then runs a follow-up task on the main dispatcher.
 */
package app.upload

import app.config.ProfileConfig as PreferenceHolder
import app.upload.ProxyState as ServerRegistry
import android.text.TextUtils
import app.analytics.AnalyticsManager
import app.config.MainConfig
import app.config.ProfileConfig
import app.splash.ServerConfig
import com.matrix.framework.DarkmagicApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unlimited.securevpn.freevpn.R
import java.io.File

class ServerListFetcher(private val onComplete: (String?) -> Unit) {
    var scope: CoroutineScope? = null
    suspend fun run() {
        val repository = ApiRepository.instance
        if (TextUtils.isEmpty(ApiRepository.getToken())) {
            // The whole file content is taken as the token, and only when the current token is
            // empty.
            ApiRepository.setToken(
                app.util.FileUtils.read(
                    File(
                        ServerConfig.configFilePath
                    )
                )
            )
        }
        val instance = PreferenceHolder.getInstance()
        // the stored value is reused while it has not expired and the language is unchanged
        if (System.currentTimeMillis() < instance.getLong("server_expire_time", 0L)) {
            val lang =
                ProfileConfig.getInstance().getCurrentLanguage() ?: ""
            val oldLang = MainConfig.getInstance().getString("cs_lc")
            if (lang == oldLang && !TextUtils.isEmpty(ApiRepository.getToken())) {
                onComplete(ApiRepository.getToken())
                return
            }
        }
        MainConfig.getInstance().getPrefs().edit().putString("speed_tr", "")
            .apply()
        val sign = repository.buildHeaders(HashMap())
        val countryNameResolver = ServerConfig.getCountryNameResolver()
        val resolve = countryNameResolver.resolve(
            DarkmagicApplication.getAppContext()
                .getString(R.string.server_list_v4)
        )
        val result = ServerRegistry.getHttpClient().get(resolve, sign)
        if (result.isSuccessful()) {
            AnalyticsManager.instance().logEventWithString(
                "access_success", "name", resolve
            )
        } else {
            AnalyticsManager.instance().logEventWithString("access_failed", "name", resolve)
        }
        if (!result.isSuccessful()) {
            // onComplete gets null first; only then is ReportSuspendTask run on the main
            // dispatcher with the failed result.
            onComplete(null)
            withContext(Dispatchers.Main) {
                ReportSuspendTask(result).run()
            }
        } else {
            val headers = result.getHeaders()
            if (headers != null) {
                repository.saveUserIpCode(headers["ip-country"])
            }
            val bodyDataInfo = repository.parseResultInfo(result.getBody())
            val code = bodyDataInfo?.getCode()
            // The relogin check sees every parsed code, including null when the body cannot be
            // parsed, before code 0 is tested.
            ApiRepository.handleReloginCode(repository, code)
            if (bodyDataInfo != null && bodyDataInfo.getCode() == 0) {
                // The result is cached before the expiry moves ahead; a success at time t ms sets
                // server_expire_time to t + 600000.
                ConfigCacheWriter.getInstance()
                    .saveConfig(bodyDataInfo.getResult().toString())
                // the fresh list stays valid for ten minutes
                PreferenceHolder.getInstance().getPrefs().edit().putLong(
                    "server_expire_time", System.currentTimeMillis() + 600000L
                ).apply()
                onComplete(bodyDataInfo.getResult().toString())
            } else {
                // A nonzero code or an unparsable body also yields null, followed by
                // IdleSuspendTask on the main dispatcher.
                onComplete(null)
                withContext(Dispatchers.Main) {
                    IdleSuspendTask().run()
                }
            }
        }
    }
}
