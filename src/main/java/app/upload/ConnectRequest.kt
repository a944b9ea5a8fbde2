/*
 * Sends a signed JSON connect request built from device, host, app version and optional channel
 * data, then hands the parsed option list to a callback on the main thread. A timeout watcher is
 * launched as a child coroutine before the request and shares a Boolean flag with it. Once the
 * response arrives, the method stops if that flag is set; otherwise it cancels the watcher and
 * reports the result. Success needs a Gson-parsed ResultData with code 0 and a non-null result.
 * Any auto proxy modes in that result are stored as one comma-joined profile string.
 */
package app.upload

import app.upload.ProxyState as ServerRegistry
import app.config.ChannelConfig
import app.config.MainConfig
import app.config.ProfileConfig
import app.splash.ServerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import tools.soldelor.proxy.free.base.APP
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo
import tools.soldelor.proxy.free.connect.api.entity.ResultData
import app.analytics.AnalyticsManager
import app.util.ResultType
import app.config.ConfigState
import com.google.gson.Gson
import unlimited.securevpn.freevpn.R
import kotlin.jvm.internal.Ref

/**
 * Callback arguments are option list, success flag, code and message; the code is the HTTP status
 * on transport failure, the server code after parsing, or -2 when no result could be parsed.
 */
class ConnectRequest(
    val callback: (List<ConnectInfo.OptionInfo>?, Boolean, Int, String?) -> Unit,
    private val config: ConfigState,
    private val showList: JSONArray?,
    private val withChannel: Boolean
) {
    /**
     * An extension on CoroutineScope so the watcher can be launched as a child of the caller's
     * scope.
     */
    suspend fun CoroutineScope.run() {
        val cancelled = Ref.BooleanRef().apply { element = false }
        // Launched before postJson so the watcher runs while the request is pending.
        val timeoutJob = launch { watchTimeout(cancelled) }
        val json = JSONObject().apply {
            put("dev_id", MainConfig.instance.deviceId)
            put("scion", config.host)
            if (showList != null) put("show", showList)
            put("scum", "android")
            put("dancer", APP.instance.versionName())
            put("ssmodel", JSONArray().apply {
                put(ProfileConfig.instance.modecDomain)
            })
            if (withChannel) {
                // Falls back to "incentive" when the "mahdi" preference is absent.
                put("channel", ChannelConfig.instance.prefs.getString("mahdi", "incentive"))
                put("ammo", 0)
            }
        }
        val header = SessionManager.instance.buildRequestParams()
        val path = APP.appContext.getString(R.string.use_url)
        val url = ServerConfig.resolveUrl(path)
        // The body is signed using the "whaler" header value, or an empty string if that header is
        // missing.
        val response = ServerRegistry.httpClient.postJson(url, header, SessionManager.instance.signJson(json.toString(), header["whaler"] ?: ""))
        if (response.isSuccessful) {
            AnalyticsManager.instance.logEventWithString("access_success", "name", url)
        } else {
            AnalyticsManager.instance.logEventWithString("access_failed", "name", url)
        }
        // The timeout watcher has already reported the result
        if (cancelled.element) return
        // Cancelled only after the flag check, so the watcher cannot report after this path takes
        // over.
        timeoutJob.cancel()
        var result: ResultData<ConnectInfo>? = null
        var list: List<ConnectInfo.OptionInfo>? = null
        var message: String? = null
        var succes = false
        val code: Int
        if (!response.isSuccessful) {
            message = response.errorMessage()
            withContext(Dispatchers.Main) {
                callback.invoke(null, false, response.code, message)
            }
            return
        }
        response.headers()?.let {
            SessionManager.instance.saveCountryAndIp(it["ip-country"])
        }
        val respStr = response.body
        try {
            if (!respStr.isNullOrEmpty()) {
                // An empty body or a parse exception leaves result null, which later yields code
                // -2 and a null message.
                result = Gson().fromJson(respStr, ResultType(ConnectInfo::class.java))
            }
        } catch (unused: java.lang.Exception) {
            result = null
        }
        // Called even on failure, with a possibly null code.
        SessionManager.instance.handleReloginCode(result?.code)
        val conInfo = result?.result
        if (result != null && result.code == 0 && conInfo != null) {
            code = result.code
            list = conInfo.optionList
            val useMode = conInfo.useMode
            // Entries are joined with a trailing comma that substring then drops, e.g. ["a","b"]
            // gives "a,b," and stores "a,b"; the non-empty check guarantees there is a comma to
            // drop.
            if (useMode != null && useMode.isNotEmpty()) {
                var proxyMode = ""
                for (str in useMode) {
                    proxyMode = "$proxyMode$str,"
                }
                ProfileConfig.instance.putString2("auto_proxy", proxyMode.substring(0, proxyMode.length - 1))
            }
            succes = true
        } else {
            code = result?.code ?: -2
            message = result?.msg
        }
        withContext(Dispatchers.Main) {
            callback.invoke(list, succes, code, message)
        }
    }

    private suspend fun watchTimeout(timedOut: Ref.BooleanRef) = ConnectTimeoutWatcher(this, timedOut).watch()
}
