/*
 * Watches finished network requests and, for failed ones, decides whether to report them, start a
 * server-domain check, or do nothing. handleResult drops null and successful results, then asks
 * noNeedCheck whether the URL is exempt. noNeedCheck can also send a sampled failure report from a
 * coroutine. Failures that are not exempt claim SessionManager.ipFetching and, if a network is up
 * and no refreshJob is running, launch DomainCheckLauncher. The failure sample rate is read from
 * MainConfig once, on first use.
 */
package tools.soldelor.proxy.free.connect

import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.annotation.Keep
import app.account.AccountManager
import app.splash.ServerConfig
import app.vpn.proxy.client.stats.config.MainConfig
import app.upload.CacheConfig
import app.upload.DomainCheckLauncher
import app.upload.ReportFailureTask
import app.upload.SessionManager
import com.matrix.framework.DarkmagicApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.jalvovia.event.RequestListener
import net.jalvovia.okhttp.RequestInfo
import org.json.JSONObject
import tools.soldelor.proxy.free.base.APP
import unlimited.securevpn.freevpn.R
import unnamed.FilterMatchCheck
import unnamed.PathMatcher

@Keep
class NetResultFilter : RequestListener {
    companion object {
        const val ByPassUrl_FaceBook: String = "https://www.facebook.com/"
    }

    @JvmField
    val API_INFO_RECORD: String = "/info/record"
    @JvmField
    val API_INFO_EVENTS: String = "/info/events"

    private fun noNeedCheck(reqInfo: RequestInfo): Boolean {
        val url: String = reqInfo.url ?: return false
        // A missing HTTP code counts as 0. Since 0 is not in the allowed-code list below, such
        // requests can still be reported.
        val code: Int = reqInfo.httpCode ?: 0
        // These two checks are built but never evaluated.
        val flag1 = { FilterMatchCheck("/android/deviceauth/check").matchCheck(url = url) }
        val flag2 = { FilterMatchCheck("/android/app/version").matchCheck(url = url) }
        val flag3 = { PathMatcher(url = url, re = "/android/client\\d+/getServerVersion").matches() }
        val flag4 = { PathMatcher(url = url, re = "/android/client\\d+/app/getChannelConfig").matches() }
        val flag5 = { PathMatcher(url = url, re = "/android/countryFlagNew/getCountryFlag").matches() }
        // && binds tighter than ||, so the 400 check only narrows the token-login URL match. flag3
        // to flag5 run only when every earlier term is false.
        val flag6: Boolean = url.startsWith("http://") || url.startsWith(ByPassUrl_FaceBook)
                || url == ServerConfig.CountryNameResolver.resolve(DarkmagicApplication.getAppContext()
            .getString(R.string.token_login_url)) && code == 400 || url.contains(API_INFO_RECORD)
                || url.contains(API_INFO_EVENTS) || flag3() || flag4() || flag5()

        if (!flag6) {
            if (code != 200 && code != 400 && code != 401 && code != 402 && code != 403 && code != 500 && code != 502 && code != 504) {
                // -0.1 means the ratio is not loaded yet. It loads once, with 0 as the default.
                // Math.random() returns a value in [0, 1), so a ratio of 0 reports only on an
                // exact 0.0 draw, and a ratio of 1 reports every time.
                if (failApiUploadRatio < 0) {
                    val mainConfig: MainConfig = MainConfig.getInstance()
                    failApiUploadRatio = mainConfig.prefs.getFloat("paints", 0f)
                }
                // Only a sampled share of failures is reported.
                if (Math.random() <= failApiUploadRatio) {
                    var str1 = "unKnown"
                    val error = reqInfo.error
                    if (error != null) {
                        val info = StatisticFilter.getErrorInfoFromException(error)
                        // Keeps the text before the first "at ", so stack frames are dropped. For
                        // example, "\r\njava.io.IOException: x\r\n\tat ..." becomes
                        // "java.io.IOException: x".
                        str1 = if (!info.contains("at ")) info
                        else info.substring(0, info.indexOf("at ", 0)).trim()
                    }

                    val time = reqInfo.tookMs.toString()
                    if (url.isNotEmpty() && url.contains("https://")) {
                        val header: MutableMap<String, String> = HashMap<String, String>()
                        val paramsJson = JSONObject()
                        var group = url

                        try {
                            group = url.substring(8, url.indexOf("/", 8))
                        } catch (e: java.lang.Exception) {
                            group = url
                        }

                        paramsJson.put("thud", SessionManager.userIpCode)
                        paramsJson.put("package", DarkmagicApplication.getAppContext().getPackageName())
                        paramsJson.put("dancer", APP.getInstance().getChannelId())
                        paramsJson.put("pier", CacheConfig.deviceId)
                        paramsJson.put("poon", AccountManager.UserTypeProvider.getInstance().getUserType())
                        paramsJson.put("glebe", System.currentTimeMillis())
                        paramsJson.put("deacon", time)
                        paramsJson.put("gaddi", group)
                        paramsJson.put("url", url)
                        paramsJson.put("tike", code)
                        paramsJson.put("reason", str1)
                        // Sent from a GlobalScope coroutine, so the request listener does not wait
                        // on the upload. The header map is left empty.
                        GlobalScope.launch {
                            ReportFailureTask.createAndStart(header, paramsJson)
                        }
                    }
                }
            }
        }

        // Only "confirm-server" URLs that are not exempt can be reported above and still skip the
        // domain check.
        return flag6 || url.contains("confirm-server")
    }

    override fun handleResult(result: RequestInfo?): Boolean {
        if (result == null) return false
        if (result.success) return false
        if (noNeedCheck(result)) return false

        // getAndSet under the lock lets only the first failure go on. Later callers see true and
        // return at once. Nothing here clears the flag.
        synchronized(SessionManager.ipFetching) {
            if (SessionManager.ipFetching.getAndSet(true)) return true
        }
        val http: ConnectivityManager =
            DarkmagicApplication.getAppContext().getSystemService("connectivity") as ConnectivityManager
        val networkinfo: NetworkInfo? = http.getActiveNetworkInfo()
        // Returns true with no check when there is no active network. ipFetching stays set in that
        // case.
        if (networkinfo == null || !networkinfo.isConnectedOrConnecting) return true

        val job = SessionManager.refreshJob
        // A new check starts only when there is no earlier job or the earlier one has completed.
        if ((job == null || job.isCompleted)) {
            SessionManager.refreshJob = GlobalScope.launch {
                DomainCheckLauncher.createAndStart(false)
            }
        }
        return true
    }

    override fun name(): String = "NetResultFilter"

    /**
     * Negative sentinel read by noNeedCheck to tell that the ratio from preferences has not been
     * loaded yet.
     */
    private var failApiUploadRatio: Float = -0.1f
}
