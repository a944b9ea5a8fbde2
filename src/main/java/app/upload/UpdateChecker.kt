/*
 * Checks for an app update. It requests the URL built from the update_url resource, logs the
 * outcome, and parses the body with Gson into ResultData<UpgradeInfo>. Every path ends in exactly
 * one callback, posted to the UI thread.
 */
package app.upload

import app.upload.ProxyState as ServerRegistry
import app.splash.ServerConfig
import app.analytics.AnalyticsManager
import app.util.ResultType
import com.google.gson.Gson
import app.async.AnkoAsyncContext
import app.async.uiThread
import tools.soldelor.proxy.free.base.APP
import tools.soldelor.proxy.free.connect.api.entity.ResultData
import tools.soldelor.proxy.free.connect.api.entity.UpgradeInfo

class UpdateChecker<T>(
    private val callback: (success: Boolean, hasUpdate: Boolean, info: UpgradeInfo?) -> Unit
) : (AnkoAsyncContext<T>) -> Unit {

    override fun invoke(holder: AnkoAsyncContext<T>) {
        val currentVersion = APP.getInstance().getVersionName()

        // Posts each outcome to the UI thread through holder.uiThread.
        val reportResult: (Boolean, Boolean, UpgradeInfo?) -> Unit =
            { success, hasUpdate, info ->
                holder.uiThread {
                    callback(success, hasUpdate, info)
                }
            }

        val ctx = APP.getAppContext()
        val resName = ctx.getString(unlimited.securevpn.freevpn.R.string.update_url)
        val url = ServerConfig.buildUrl(resName)

        val response = ServerRegistry.httpClient.request(url, ApiRepository.instance.buildHeaders())

        if (response.isSuccessful) {
            AnalyticsManager.eventTracker().logEventWithString("access_success", "name", url)
        } else {
            AnalyticsManager.eventTracker().logEventWithString("access_failed", "name", url)
        }

        if (response.isSuccessful) {
            val parsed = run {
                val body = response.body
                // A null, empty or unparsable body becomes null and is reported below as a
                // failure.
                if (body.isNullOrEmpty()) {
                    null
                } else {
                    try {
                        Gson().fromJson<ResultData<UpgradeInfo>>(body, ResultType(UpgradeInfo::class.java))
                    } catch (e: Exception) {
                        null
                    }
                }
            }

            // Success needs code 0 and a non-null result. Anything else reports (false, false,
            // null).
            if (parsed != null && parsed.code == 0 && parsed.result != null) {
                val upgradeInfo = parsed.result!!

                // Example: with empty contents, latestVersion "2.0", current "1.9" and newest
                // false, the second branch reports (true, false, null). hasUpdate is true only in
                // the final branch.
                if (upgradeInfo.contents.isNotEmpty() && upgradeInfo.update != "ok") {
                    reportResult(true, false, upgradeInfo)
                } else if (upgradeInfo.latestVersion != currentVersion && !upgradeInfo.newest) {
                    reportResult(true, false, null)
                } else {
                    reportResult(true, true, upgradeInfo)
                }
            } else {
                reportResult(false, false, null)
            }
        } else {
            reportResult(false, false, null)
        }
    }
}
