/*
 * A background task that requests the URL built from the get_marquee_url resource on the calling
 * thread and logs the outcome to analytics. It then passes the response's result string to the
 * callback on the UI thread.
 */
package app.upload

import app.upload.ProxyState as ServerRegistry
import app.splash.ServerConfig
import app.analytics.AnalyticsManager
import com.matrix.framework.DarkmagicApplication
import app.async.AnkoAsyncContext
import app.async.uiThread

class MarqueeLoader<T>(
    val callback: (String?) -> Unit
) : (AnkoAsyncContext<T>) -> Unit {

    override fun invoke(holder: AnkoAsyncContext<T>) {
        val ctx = DarkmagicApplication.getAppContext()
        val resName = ctx.getString(unlimited.securevpn.freevpn.R.string.get_marquee_url)
        val url = ServerConfig.buildUrl(resName)

        val response = ServerRegistry.client.request(url, ApiRepository.fillHeaders(HashMap()))

        if (response.isSuccessful) {
            AnalyticsManager.eventTracker().logEventWithString("access_success", "name", url)
        } else {
            AnalyticsManager.eventTracker().logEventWithString("access_failed", "name", url)
        }

        // The value stays null after a failed response or when nothing can be parsed. The callback
        // still runs exactly once with that null.
        var resultJson: String? = null
        if (response.isSuccessful) {
            val info = ApiRepository.instance.parseResultInfo(response.body)
            resultJson = info?.result?.toString()
        }

        holder.uiThread {
            callback(resultJson)
        }
    }
}
