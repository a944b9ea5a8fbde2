package app.protocol.ui

import org.json.JSONObject
import tools.soldelor.proxy.free.slide.IPActivity

class LocationLookupCallback(
    private val activity: IPActivity
) : (String) -> Unit {

    override fun invoke(response: String) {
        // There is no fallback here, so an empty or unparsable response is simply dropped.
        if (response.isEmpty() || IPActivity.isActivityGone(activity)) return

        try {
            val json = JSONObject(response)
            val ip = json.optString("ip")
            val loc = json.optString("loc")
            val country = json.optString("country")
            // Variant 2 passes loc, ip and country in that order.
            activity.runOnUiThread(IpInfoUpdater(2, this, loc, ip, country, json))
        } catch (ex: Exception) {
            // ignore parse error
        }
    }
}
