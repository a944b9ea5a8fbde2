/*
 * Requests smart-connect options from the server and falls back to a cached config file when the
 * request fails or yields no usable result. The outcome goes to callback on the main thread. run
 * starts a timeout watcher that shares a BooleanRef with it, and if the watcher has flagged a
 * timeout once the response arrives, run stops without reporting. A usable fresh result also has
 * its raw body written through LogWriter and its use modes saved as a comma-joined auto_proxy
 * preference.
 */
package app.upload

import app.upload.ProxyState as ServerRegistry
import android.text.TextUtils
import app.splash.ServerConfig
import app.analytics.EventTracker
import app.util.ResultType
import app.feedback.config.PrefsHolder
import app.config.PreferenceHolder
import com.google.gson.Gson
import com.matrix.framework.DarkmagicApplication
import core.util.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import tools.soldelor.proxy.free.base.APP
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo
import tools.soldelor.proxy.free.connect.api.entity.ResultData
import unlimited.securevpn.freevpn.R
import java.io.File
import kotlin.jvm.internal.Ref

class SmartConnectJob(val callback: (List<ConnectInfo.OptionInfo>?, Boolean, Int, String?) -> Unit, val show: JSONArray?) {

    suspend fun run(scope: CoroutineScope) {
        // Passed to TimeoutWatcher and checked after the request returns; the Ref gives both
        // coroutines one mutable flag.
        val timedOut = Ref.BooleanRef()
        // cancelled once the request has finished
        val timeoutJob = scope.launch(Dispatchers.Main) { TimeoutWatcher(this@SmartConnectJob, timedOut).watch() }
        val writeSecurityLog = LogWriter
        var optionList: List<ConnectInfo.OptionInfo>? = null

        var done: Boolean
        var code: Int
        var message: String? = null

        val protocolArray = JSONArray()
        // ssmodel is a one-element array holding the saved proxy mode.
        protocolArray.put(PreferenceHolder.get().proxyMode)
        val jsonParams = JSONObject()
        jsonParams.put("dev_id", PrefsHolder.get().deviceId)
        // show is sent only when it holds at least one entry.
        if (show != null && show.length() > 0) {
            jsonParams.put("show", show)
        }
        jsonParams.put("scum", "android")
        jsonParams.put("dancer", APP.getInstance().token)
        jsonParams.put("ssmodel", protocolArray)

        val manager = SessionManager
        val headers = manager.buildRequestParams()
        val url = ServerConfig.resolve(DarkmagicApplication.getAppContext().getString(R.string.smart_connect_url))

        // The body is encoded with the whaler value from the same header map, so headers must be
        // built before encoding.
        var response = ServerRegistry.client.postJson(url, headers, manager.encodeXor(jsonParams.toString(), headers["whaler"] ?: ""))
        // Analytics are logged before the timeout check, so even a late response is recorded.
        if (response.isSuccessful) {
            EventTracker.get().logEventWithString("access_success", "name", url)
        } else {
            EventTracker.get().logEventWithString("access_failed", "name", url)
        }
        // Once timed out, this method reports nothing: no callback, no cache fallback and no
        // preference write.
        if (timedOut.element) {
            return
        }
        timeoutJob.cancel()

        var info: ConnectInfo? = null
        if (!response.isSuccessful) {
            code = response.httpCode
            message = response.errorMessage
            done = false
        } else {
            var resultData: ResultData<ConnectInfo>?
            var data: String? = null
            response.headers?.let { headers ->
                manager.saveCountryAndIp(headers["ip-country"])
            }

            // Only a non-empty body is parsed, and a parse exception becomes null instead of
            // propagating.
            if (response.body != null && !response.body!!.isEmpty()) {
                data = response.body
                resultData = try {
                    Gson().fromJson<ResultData<ConnectInfo>>(data, ResultType(ConnectInfo::class.java))
                } catch (e: Exception) {
                    null
                }
            } else {
                resultData = null
            }
            // Code 10013 asks for a new login; an empty or unparsable body passes null.
            manager.handleReloginCode(if (resultData == null) null else resultData.code)
            // A fresh result counts only with code 0 and a non-null result.
            if (resultData != null && resultData.code == 0 && resultData.result != null) {
                info = resultData.result
                writeSecurityLog.write(data!!)
                code = resultData.code
                done = true
            } else {
                // -2 marks an empty or unparsable body, so a body of plain text gives code -2 and
                // a null message.
                code = if (resultData == null) -2 else resultData.code
                message = resultData?.msg
                done = false
            }
        }

        var cfg: ConnectInfo?
        var useMode: List<String>? = null

        // Whenever the cache parses, its code replaces the failure code, but message is kept. done
        // turns true only if the cache has options. For example, HTTP 502 with a cached code 0 and
        // an option list reports (options, true, 0, the 502 error message).
        if (!done) {
            // fall back to the saved config file
            val writeLog = FileUtils.read(File(ServerConfig.CACHE_FILE_PATH))
            if (!TextUtils.isEmpty(writeLog)) {
                var resultData: ResultData<ConnectInfo>? = null
                if (writeLog != null && !writeLog.isEmpty()) {
                    resultData = try {
                        Gson().fromJson<ResultData<ConnectInfo>>(writeLog, ResultType(ConnectInfo::class.java))
                    } catch (e: Exception) {
                        null
                    }
                }
                if (resultData != null) {
                    val result = resultData
                    val temp = result.result
                    cfg = if (temp == null) null else temp
                    code = result.code
                    if (cfg != null) {
                        optionList = cfg.optionList
                    }
                    if (optionList != null) {
                        done = true
                    }
                }
            }
        } else {
            // useMode is read only from a fresh result, so the cache path never changes
            // auto_proxy.
            cfg = info
            if (cfg == null) {
                useMode = null
            } else {
                useMode = cfg.useMode
                optionList = cfg.optionList
            }
        }
        if (useMode != null && !useMode.isEmpty()) {
            var proxyMode = ""
            val iterator = useMode.iterator()

            while (iterator.hasNext()) {
                val key = iterator.next()
                proxyMode = "$proxyMode$key,"
            }

            val pre = PreferenceHolder.get().prefs
            // Drops the trailing comma: modes a and b build "a,b," and store "a,b".
            proxyMode = proxyMode.substring(0, proxyMode.length - 1)
            pre.edit().putString("auto_proxy", proxyMode).apply()
        }
        // The callback always runs on the main thread, whichever dispatcher run was called on.
        withContext(Dispatchers.Main) {
            callback(optionList, done, code, message)
        }
    }

    /** Hands a result to the caller (the timeout uses it too). */
    @Suppress("UNCHECKED_CAST")
    fun onResult(items: List<Any>?, ok: Boolean, code: Int, msg: String?) {
        // The cast is unchecked because of erasure, so a list of another element type only fails
        // when an element is used as OptionInfo.
        callback(items as List<ConnectInfo.OptionInfo>?, ok, code, msg)
    }
}
