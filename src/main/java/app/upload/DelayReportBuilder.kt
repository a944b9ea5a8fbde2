/*
 * Assembles a delay report after a one-second suspension, with the device, profile and account
 * fields plus each DataDelay serialized with Gson into the "tupi" array. Posting is handed to
 * ReportSubmitter on a GlobalScope coroutine, so build returns without waiting for the HTTP call
 * or seeing its result.
 */
package app.upload

import app.account.AccountManager
import app.common.util.DeviceUtils
import app.config.ProfileConfig
import app.config.MainConfig
import app.ping.PingDispatcher
import app.splash.actions.MainPresenter
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import tools.soldelor.proxy.free.base.APP
import tools.soldelor.proxy.free.bridge.DataDelay
import java.util.Locale
import java.util.UUID

class DelayReportBuilder(
    private val delays: List<DataDelay>
) {
    suspend fun build() {
        delay(1_000L)
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/gzip"
        headers["app-ver"] = APP.getInstance().getAppVersion()
        headers["package"] = APP.getInstance().packageName

        val bodyJson = JSONObject()
        bodyJson.put("thud", SessionManager.getInstance().getUserIpCode())
        bodyJson.put("strung", ProfileConfig.getInstance().getProfileId())
        bodyJson.put("keno", "android")
        bodyJson.put("coach", DeviceUtils.getDeviceInfo(APP.getAppContext()))
        bodyJson.put("package", APP.getAppContext().packageName)
        bodyJson.put("durban", UUID.randomUUID().toString())
        bodyJson.put("dancer", APP.getInstance().getAppVersion())
        bodyJson.put("corse", "")
        bodyJson.put("wig", Locale.getDefault().country)
        bodyJson.put("glebe", System.currentTimeMillis())

        // "mode_auto" is reported as "auto"; any other mode string is sent unchanged.
        val cfg = ProfileConfig.getInstance().getProxyMode()
        if (cfg == "mode_auto") {
            bodyJson.put("abacas", "auto")
        } else {
            bodyJson.put("abacas", cfg)
        }

        bodyJson.put("slices", MainPresenter.connectMode)
        bodyJson.put("pier", MainConfig.getInstance().getDeviceId())
        bodyJson.put("poon", AccountManager.getInstance().getUserId())

        val delayType = PingDispatcher.getPingType()
        val array = JSONArray()
        for (item in delays) {
            // This changes the caller's DataDelay objects, stamping the current ping type on each
            // one before it is serialized.
            item.model = delayType
            // Converting the Gson string into a JSONObject nests each item as an object rather
            // than as a quoted string.
            array.put(JSONObject(Gson().toJson(item)))
        }
        bodyJson.put("tupi", array)

        // The body is fixed as a string before launching, so the coroutine sends this snapshot.
        val serialized = bodyJson.toString()
        GlobalScope.launch {
            ReportSubmitter(headers, serialized).submit()
        }
    }
}
