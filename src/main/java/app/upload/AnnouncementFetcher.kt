package app.upload

import app.analytics.AnalyticsManager
import app.splash.ServerConfig
import com.matrix.framework.DarkmagicApplication
import net.jalvovia.client.NetResult
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import unlimited.securevpn.freevpn.R

class AnnouncementFetcher(private val handler: (NetResult) -> Unit) {
    /**
     * Runs inside an Anko async block, so the request is made on that background thread.
     */
    fun <T> invoke(asyncContext: AnkoAsyncContext<T>) {
        val countryNameResolver = ServerConfig.getCountryNameResolver()
        val resolve = countryNameResolver.resolve(
            DarkmagicApplication.getAppContext()
                .getString(R.string.get_announcement_url)
        )
        val repository = ApiRepository.getInstance()
        // Given an empty map here, where ConfigApplier uses the no-argument form.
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
        asyncContext.uiThread { handler(result) }
    }
}
