/*
 * Requests a server endpoint, logs the outcome to analytics, and saves the "c" objects of the
 * result's "old" and "new" sections to MainConfig under "ao_ads" and "an_ads".
 */
package app.upload

import app.splash.ServerConfig
import app.analytics.AnalyticsManager
import app.proxy.client.core.data.prefs.MainConfig
import app.upload.ProxyState as ServerRegistry
import org.json.JSONObject
import tools.soldelor.proxy.free.base.APP

class AdsConfigLoader {

    suspend fun run() {
        val headers = ApiRepository.instance.buildHeaders()

        val ctx = APP.getAppContext()
        val resName = ctx.getString(unlimited.securevpn.freevpn.R.string.ads_admin)
        val url = ServerConfig.buildUrl(resName)

        val response = ServerRegistry.client.request(url, headers)
        if (response.isSuccessful) {
            AnalyticsManager.eventTracker().logEventWithString("access_success", "name", url)
        } else {
            AnalyticsManager.eventTracker().logEventWithString("access_failed", "name", url)
        }

        if (response.isSuccessful) {
            val resultInfo: ResultInfo? = ApiRepository.instance.parseResultInfo(response.body)
            val resultJson = resultInfo?.result?.toString()

            // Results of ten characters or fewer are skipped, so "{}" (two characters) stores
            // nothing. A longer string that is not a JSON object makes the JSONObject constructor
            // throw out of run.
            if (resultJson != null && resultJson.length > 10) {
                val obj = JSONObject(resultJson)

                if (obj.has("old")) {
                    // These returns leave run itself. If the "old" key has no nested "c" object,
                    // the "new" section below is skipped as well.
                    val oldObj = obj.optJSONObject("old") ?: return
                    val cObj = oldObj.optJSONObject("c") ?: return

                    MainConfig.instance()
                        .putString2("ao_ads", cObj.toString())
                }

                if (obj.has("new")) {
                    val newObj = obj.optJSONObject("new") ?: return
                    val cObj = newObj.optJSONObject("c") ?: return

                    MainConfig.instance()
                        .putString2("an_ads", cObj.toString())
                }
            }
        }
    }
}
