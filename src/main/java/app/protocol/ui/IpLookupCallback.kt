/*
 * Parses the first IP lookup response, whose fields sit under a "result" object. It posts ip,
 * latitude and longitude to the UI thread through IpInfoUpdater. An empty or unparsable response
 * falls back to IPActivity.requestLocation.
 */
package app.protocol.ui

import org.json.JSONObject
import tools.soldelor.proxy.free.slide.IPActivity
import unnamed.IpInfoUpdater

class IpLookupCallback(
    @JvmField val activity: IPActivity
) : (String) -> Unit {

    override fun invoke(response: String) {
        if (IPActivity.isActivityGone(activity)) return

        if (response.isEmpty()) {
            IPActivity.requestLocation(activity)
            return
        }

        try {
            // A response without a "result" object makes resultJson null. The next line then
            // throws, and the catch falls back.
            val resultJson = JSONObject(response).optJSONObject("result")
            val ip = resultJson.optString("ip")
            val latitude = resultJson.optString("latitude")
            val longitude = resultJson.optString("longitude")
            activity.runOnUiThread(IpInfoUpdater(0, this, latitude, longitude, ip, resultJson))
        } catch (ex: Exception) {
            IPActivity.requestLocation(activity)
        }
    }
}
