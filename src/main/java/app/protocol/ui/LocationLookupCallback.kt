/*
 * Parses a lookup response that carries ip, loc and country at the top level. It posts them to the
 * UI thread through IpInfoUpdater, passing loc first where the other lookups pass latitude and
 * longitude.
 */
package app.protocol.ui

import org.json.JSONObject
import tools.soldelor.proxy.free.slide.IPActivity
import unnamed.IpInfoUpdater

class LocationLookupCallback(
    @JvmField val activity: IPActivity
) : (String) -> Unit {

    override fun invoke(response: String) {
        // This is the last lookup: an empty or unparsable response ends the loading with a message.
        if (response.isEmpty() && !IPActivity.isActivityGone(activity)) {
            activity.runOnUiThread { activity.showLookupFailed() }
        }
        // After the empty-response message is posted above, this return stops here. A gone
        // activity returns silently. An unparsable response shows the failure from the catch.
        if (response.isEmpty() || IPActivity.isActivityGone(activity)) return

        try {
            val json = JSONObject(response)
            val ip = json.optString("ip")
            val loc = json.optString("loc")
            val country = json.optString("country")
            activity.runOnUiThread(IpInfoUpdater(2, this, loc, ip, country, json))
        } catch (ex: Exception) {
            activity.runOnUiThread { activity.showLookupFailed() }
        }
    }
}
