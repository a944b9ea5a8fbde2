/*
 * Builds or reloads a connection report as JSON and posts it to the report host's ss_connect
 * endpoint. A payload cached in the ss-connect file from an earlier failed post takes priority
 * over a fresh one. On failure, the body is written back to that file for a later retry. On
 * success with a cached file, the file is deleted and CacheConfig.sendUsageReport is called with
 * this sender's state, duration and pending values.
 */
package app.upload

import app.account.AccountManager
import app.common.util.DeviceUtils
import app.config.ProfileConfig
import app.config.MainConfig
import app.splash.ServerConfig
import app.splash.actions.MainPresenter
import org.json.JSONObject
import tools.soldelor.proxy.free.base.APP
import java.util.Locale
import java.util.UUID

class ConnectReportSender(
    private val state: String,
    private val duration: Long,
    private val pending: Boolean
) {
    fun send() {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/gzip"
        headers["app-ver"] = APP.getInstance().getAppVersion()
        headers["package"] = APP.getInstance().packageName

        val cache = CacheConfig.getInstance()
        // Read before posting so the success branch knows whether the body came from the file; a
        // file that exists but is empty also sets it.
        val ssuse = CacheConfig.getSsconnectFile().exists()
        val action = if (pending) 1 else 0
        val connectFile = CacheConfig.getSsconnectFile()
        // A payload left over from a failed upload is sent again instead of building a new one
        val cachedData = if (connectFile.exists()) {
            val data = connectFile.readText()
            if (data.isNotEmpty()) data else null
        } else null

        // An empty cached file gives null here, so a fresh report is built instead.
        val jsonBody = cachedData ?: JSONObject().apply {
            put("thud", SessionManager.getInstance().getUserIpCode())
            put("strung", ProfileConfig.getInstance().getProfileId())
            put("keno", "android")
            put("coach", DeviceUtils.getDeviceInfo(APP.getAppContext()))
            put("package", APP.getAppContext().packageName)
            put("durban", UUID.randomUUID().toString())
            put("dancer", APP.getInstance().getAppVersion())
            put("corse", "")
            put("wig", Locale.getDefault().country)
            put("glebe", System.currentTimeMillis())
            val cfg = ProfileConfig.getInstance().getProxyMode()
            // Both branches write the same "right" value; only "abacas" differs, with "mode_auto"
            // reported as "auto" and other modes passed through unchanged.
            if (cfg == "mode_auto") {
                put("right", state)
                put("abacas", "auto")
            } else {
                put("right", state)
                put("abacas", cfg)
            }
            put("slices", MainPresenter.connectMode)
            put("pier", MainConfig.getInstance().getDeviceId())
            put("poon", AccountManager.getInstance().getUserId())
            // Counter entries become top-level keys, so a counter whose name matches a field above
            // replaces that field's value.
            val counters = CacheConfig.getConnectCounters()
            if (counters != null) {
                for (entry in counters.entries) {
                    put(entry.key, entry.value)
                }
            }
            put("deacon", duration)
            // Inverse of the pending flag
            put("tauts", if (action == 1) 0 else 1)
        }.toString()

        if (jsonBody.isEmpty()) return

        val response = ProxyState.getHttpClient().postJson(
            "https://" + ServerConfig.getCountryNameResolver().getReportHost() + "/report/ss_connect/",
            headers,
            jsonBody
        )

        if (response.isSuccessful()) {
            // A cached payload that went out is removed, and then the fresh report is sent.
            if (ssuse && CacheConfig.getSsconnectFile().delete()) {
                cache.sendUsageReport(state, duration, pending)
            }
        } else {
            // Keep the payload so it can be retried later
            CacheConfig.getSsconnectFile().writeText(jsonBody)
        }
    }
}
