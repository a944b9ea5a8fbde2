/*
 * Posts a prepared body with its headers to the delay-report URL and discards the response, so
 * nothing is retried.
 */
package app.upload

import app.splash.ServerConfig

class ReportSubmitter(
    private val headers: HashMap<String, String>,
    private val body: String
) {
    fun submit() {
        ProxyState.getHttpClient().postJson(
            ServerConfig.getCountryNameResolver().getDelayReportUrl(),
            headers,
            body
        )
    }
}
