/*
 * Handles a text response in one of two modes. Mode 1 forwards any non-null response to the home
 * presenter as an ActivityUpdater of kind 4. Mode 0 saves an encoded copy under "bomber" in
 * preferences, then parses the response's "ip" array into a list for the optional callback.
 */
package unnamed

import org.json.JSONObject
import app.upload.ApiRepository
import app.config.MainConfig
import vpn.free.proxy.app.home.presenter.HomePresenter

class BomberIpParser(val mode: Int, private val callback: Any?) : (String?) -> Unit {
    override fun invoke(resp: String?) {
        if (mode != 0) {
            if (mode != 1) throw NullPointerException()
            val json = resp
            if (json != null) {
                (callback as HomePresenter).dispatch(ActivityUpdater(4, json))
            }
            return
        }
        // Null or empty input skips saving and reports null to the callback, if there is one.
        if (resp == null || resp.length == 0) {
            (callback as ((List<String>?) -> Unit)?)?.invoke(null as List<String>?)
            return
        }
        val encrypted = ApiRepository.instance.encodeBase64Reversed(resp)
        MainConfig.getInstance().prefs.edit().putString("bomber", encrypted).apply()
        val cb = callback as ((List<String>?) -> Unit)?
        if (cb != null) {
            // Malformed JSON or a missing "ip" array returns without calling the callback, though
            // the encoded copy has already been saved.
            val array = try {
                val jsonObj = JSONObject(resp)
                jsonObj.optJSONArray("ip") ?: return
            } catch (ignored: Exception) {
                return
            }
            val list = ArrayList<String>()
            run {
                var i = 0
                val count = array.length()
                while (i < count) {
                    // Non-string entries are skipped, so ["a", 1, "b"] yields ["a", "b"].
                    val itemStr = array.get(i) as? String
                    if (itemStr != null) {
                        list.add(itemStr)
                    }
                    i += 1
                }
            }
            cb.invoke(list)
        }
    }
}
