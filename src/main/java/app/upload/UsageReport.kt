/*
 * Builds a usage report and posts it to the API host, preferring any non-empty cached report left
 * by an earlier failed upload. With emptyStats the report holds placeholder counters; otherwise
 * counters come from a serialized HashMap in VpnManager's analytic cache, plus the current
 * profile's address and region. If either source is missing, nothing is sent or cached. A failed
 * upload writes the report text to CacheConfig.ssuseFile so the next call resends it unchanged.
 * After a successful upload, the file is deleted only if it existed when the call began, and
 * sendStatusReport runs only if that delete succeeds.
 */
package app.upload

import app.upload.ProxyState as ServerRegistry
import app.account.AccountManager
import app.config.MainConfig
import app.config.ProfileConfig
import app.splash.ServerConfig
import app.splash.actions.MainPresenter
import app.util.DeviceInfo
import app.vpn.core.VpnManager
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import tools.soldelor.proxy.free.base.APP
import java.io.FileInputStream
import java.io.ObjectInputStream
import java.util.HashMap
import java.util.Locale
import java.util.UUID

/**
 * emptyStats selects placeholder counters instead of reading the analytic cache.
 */
class UsageReport(private val emptyStats: Boolean) {
    suspend fun CoroutineScope.send() {
        var z = false
        val info: String?
        val header = HashMap<String, String>().apply {
            put("Content-Type", "application/gzip")
            put("app-ver", APP.instance.versionName())
            put("package", APP.instance.packageName)
        }
        val file = CacheConfig.ssuseFile
        // Captured before any upload, so a successful send of a freshly built report never deletes
        // the cache file.
        val exists = file.exists()
        if (emptyStats) {
            z = true
        }
        // A cached report left by an earlier failed upload is sent instead of a new one
        var txt = if (file.exists()) file.readText() else null
        // An empty cache file counts as no cached report, yet it is still deleted after a
        // successful upload because exists was true.
        if (txt.isNullOrEmpty()) {
            val uObj = JSONObject()
            if (z) {
                uObj.put("deacon", 0)
                uObj.put("sikhs", 0)
                uObj.put("spore", 0)
                uObj.put("sawyer", 0)
                uObj.put("smooch", "")
                uObj.put("boyish", "")
                uObj.put("users", -1)
                uObj.put("on_user_1_4", -1)
                uObj.put("tcp_cnt", -1)
                uObj.put("udp_cnt", -1)
                uObj.put("bandwidth", -1)
                uObj.put("heart_users", -1)
                // The placeholder report therefore sends an empty "right" value.
                info = ""
            }
            else {
                val profileInfo = VpnManager.instance.readProfile()
                val info2 = profileInfo?.name ?: ""
                // A read failure yields null, which makes the method return below without
                // uploading or caching anything.
                val record = VpnManager.instance.analyticCacheDir.let {
                    try {
                        ObjectInputStream(FileInputStream(it)).use { stream ->
                            stream.readObject()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                } as HashMap<*, *>?
                if (profileInfo == null || record == null) return
                uObj.put("deacon", record["deacon"])
                uObj.put("sikhs", record["sikhs"])
                uObj.put("spore", record["spore"])
                uObj.put("sawyer", record["sawyer"])
                uObj.put("smooch", profileInfo.address)
                uObj.put("boyish", profileInfo.region)
                info = info2
            }
            uObj.put("thud", SessionManager.reportId)
            uObj.put("strung", ProfileConfig.instance.proxyMode)
            uObj.put("keno", "android")
            uObj.put("coach", DeviceInfo.from(APP.appContext))
            uObj.put("package", APP.appContext.packageName)
            // A fresh UUID and timestamp are set only when building; a resent cached report keeps
            // its original values.
            uObj.put("durban", UUID.randomUUID().toString())
            uObj.put("dancer", APP.instance.versionName())
            uObj.put("corse", "")
            uObj.put("wig", Locale.getDefault().country)
            uObj.put("glebe", System.currentTimeMillis())
            var proxyMode: String? = ProfileConfig.instance.usedProxyMode
            // "mode_auto" is reported as "auto"; "right" receives info in both branches.
            if (proxyMode == "mode_auto") {
                uObj.put("right", info)
                proxyMode = "auto"
            }
            else {
                uObj.put("right", info)
            }
            uObj.put("abacas", proxyMode)
            uObj.put("slices", MainPresenter.connectMode)
            uObj.put("pier", MainConfig.instance.deviceId)
            uObj.put("poon", AccountManager.instance.token)
            uObj.put("ouzels", ProfileConfig.instance.getInt("conn_random", 0))
            // 0 marks a placeholder report and 1 a report with real counters.
            uObj.put("tauts", if (z) 0 else 1)
            txt = uObj.toString()
        }
        if (!txt.isNullOrEmpty()) {
            val client = ServerRegistry.httpClient
            val subPath = "/report/ss_use/"
            val serverCfg = ServerConfig
            val host = serverCfg.apiHost()
            val url = "https://$host$subPath"
            val isSuccessful = client.postJson(url, header, txt).isSuccessful
            if (isSuccessful) {
                if (exists) {
                    val deleted = CacheConfig.ssuseFile.delete()
                    if (deleted) {
                        // Runs only when the delete returns true.
                        CacheConfig.instance.sendStatusReport(emptyStats)
                    }
                }
            }
            else CacheConfig.ssuseFile.writeText(txt)
        }
    }
}
