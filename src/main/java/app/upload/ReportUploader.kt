/*
 * Builds one JSON report of app, device, locale and account fields, plus an array holding one
 * object per entry of counts. It then posts the string through ServerRegistry.defaultState to
 * ServerConfig.reportUrl(), with version and package headers. Nothing is read back, and the counts
 * map is not cleared here.
 */
package app.upload

import app.upload.ProxyState as ServerRegistry
import app.splash.ServerConfig
import app.account.AccountManager
import app.feedback.config.PrefsHolder
import app.ping.PingDispatcher
import app.config.PreferenceHolder
import common.util.DeviceUtil
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject
import tools.soldelor.proxy.free.base.APP

internal class ReportUploader(private val counts: ConcurrentHashMap<String, Int>) {

    fun upload() {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/gzip"
        headers["app-ver"] = APP.getInstance().getVersionName()
        headers["package"] = APP.getInstance().packageName
        val json = JSONObject()
        json.put("thud", ApiRepository.userIpCode)
        json.put("strung", PreferenceHolder.getInstance().adminQueryIp)
        json.put("keno", "android")
        json.put("coach", DeviceUtil.getAndroidId(APP.getAppContext()))
        json.put("package", APP.getAppContext().packageName)
        // A fresh random UUID is made on every call, so each report carries its own id.
        json.put("durban", UUID.randomUUID().toString())
        json.put("dancer", APP.getInstance().getVersionName())
        json.put("canons", "")
        json.put("corse", "")
        json.put("wig", Locale.getDefault().country)
        // The build time in epoch milliseconds, not the time of sending.
        json.put("glebe", System.currentTimeMillis())
        json.put("abacas", "speed_test")
        json.put("slices", "speed_test")
        json.put("pier", PrefsHolder.getInstance().deviceId)
        json.put("poon", AccountManager.getInstance().token)
        // Read once, then copied into every item of the array below.
        val timezone = PingDispatcher.getPingType()
        val array = JSONArray()
        // ConcurrentHashMap iteration does not throw on concurrent writes. An entry added during
        // the loop may or may not be included, and an empty map sends an empty array.
        for ((key, value) in counts) {
            val item = JSONObject()
            item.put("smooch", key)
            item.put("deacon", value.toInt())
            item.put("right", timezone)
            array.put(item)
        }
        json.put("tupi", array)
        val body = json.toString()
        ServerRegistry.defaultState.postJson(ServerConfig.reportUrl(), headers, body)
    }
}
