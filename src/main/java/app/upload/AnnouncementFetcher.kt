/*
 * Fetches the announcement endpoint through the shared HTTP client and passes the raw result to an
 * AnnouncementHandler on the UI thread. The URL comes from a string resource passed through the
 * country name resolver, and the signed headers are built from an empty map. Every outcome is
 * logged to analytics as success or failure before the handoff, so a failed request still reaches
 * the handler.
 */
package app.upload

import tools.soldelor.proxy.free.connect.api.entity.AnnouncementInfo
import unnamed.AnnouncementHandler
import app.upload.ProxyState as ServerRegistry
import app.analytics.AnalyticsManager
import app.splash.ServerConfig
import com.matrix.framework.DarkmagicApplication
import net.jalvovia.client.NetResult
import app.async.AnkoAsyncContext
import app.async.uiThread
import unlimited.securevpn.freevpn.R

class AnnouncementFetcher(val handler: (AnnouncementInfo?) -> Unit) {
    fun <T> invoke(asyncContext: AnkoAsyncContext<T>) {
        val countryNameResolver = ServerConfig.getCountryNameResolver()
        val resolve = countryNameResolver.resolve(
            DarkmagicApplication.getAppContext()
                .getString(R.string.get_announcement_url)
        )
        val repository = ApiRepository.instance
        val sign = repository.buildHeaders(HashMap())
        val result = ServerRegistry.getHttpClient().get(resolve, sign)
        if (result.isSuccessful()) {
            AnalyticsManager.instance().logEventWithString(
                "access_success", "name", resolve
            )
        } else {
            AnalyticsManager.instance().logEventWithString("access_failed", "name", resolve)
        }
        // the response is handed over on the UI thread while the receiver is still alive
        asyncContext.uiThread { AnnouncementHandler(1, this, result).invoke(repository) }
    }
}
