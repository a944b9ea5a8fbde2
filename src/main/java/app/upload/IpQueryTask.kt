/*
 * Queries IP data synchronously on the calling thread, optionally for a given ip, and logs the
 * outcome to analytics. On success it hands the raw body to onResult and saves the anyhow value
 * and ip through SessionManager. On failure onResult receives an empty string and nothing is
 * saved.
 */
package app.upload

import app.analytics.AnalyticsManager
import app.splash.CountryNameResolver

// Consulta la IP pública y guarda los datos devueltos por el servidor.
class IpQueryTask(
        private val ip: String?,
        private val onResult: ((String) -> Unit)?,
        private val skipAnyhow: Boolean
) : () -> Unit {

    override fun invoke() {
        val url = if (ip.isNullOrEmpty()) {
            CountryNameResolver.getIpQueryUrl()
        } else {
            CountryNameResolver.getIpQueryUrl() + "?ip=" + ip
        }
        val sm = SessionManager.instance
        val result = ProxyState.defaultState.get(url, sm.buildHeaders())
        if (result.isSuccessful()) {
            AnalyticsManager.getInstance()
                    .logEventWithString("access_success", "name", url)
        } else {
            AnalyticsManager.getInstance()
                    .logEventWithString("access_failed", "name", url)
        }
        if (result.isSuccessful()) {
            val qr = sm.parseResultInfo(result.body)
            if (onResult != null) {
                // onResult gets the raw body, not the parsed result. A null body is passed as an
                // empty string.
                onResult.invoke(result.body ?: "")
            }
            // With skipAnyhow set, null is saved. An unparseable body, or a parsed result without
            // a result object, saves an empty string.
            val anyhow =
                    when {
                        skipAnyhow -> null
                        qr != null -> qr.result?.optString("anyhow") ?: ""
                        else -> ""
                    }
            val outIp = qr?.result?.optString("ip")
            // Holding SessionManager.lock serializes this save with other code that holds the same
            // lock.
            synchronized(SessionManager.lock) { sm.saveCountryAndIp(anyhow, outIp) }
        } else {
            onResult?.invoke("")
        }
    }
}
