/*
 * Handles a lookup response the same way as IpLookupCallback, but reads ip, latitude and longitude
 * from the top level of the JSON. An empty or unparsable response falls back to
 * IPActivity.loadIpInfo.
 */
package app.protocol.ui

import org.json.JSONObject
import tools.soldelor.proxy.free.slide.IPActivity
import unnamed.IpInfoUpdater

class IpLookupFallbackCallback(
    @JvmField val activity: IPActivity
) : (String) -> Unit {

    override fun invoke(response: String) {
        // This returns before any fallback, so a gone activity starts no further lookup.
        if (IPActivity.isActivityGone(activity)) return

        if (response.isEmpty()) {
            IPActivity.loadIpInfo(activity)
            return
        }

        try {
            val json = JSONObject(response)
            val ip = json.optString("ip")
            val latitude = json.optString("latitude")
            val longitude = json.optString("longitude")
            activity.runOnUiThread(IpInfoUpdater(1, this, latitude, longitude, ip, json))
        } catch (ex: Exception) {
            IPActivity.loadIpInfo(activity)
        }
    }
}
