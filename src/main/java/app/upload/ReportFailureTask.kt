/*
 * Posts a JSON failure report to the admin_failed path on CountryNameResolver.host and ignores the
 * result. createAndStart first copies the caller's headers into a new HashMap.
 */
package app.upload

import app.splash.CountryNameResolver
import org.json.JSONObject

suspend fun reportFailureTask(sessionHeaders: HashMap<String, String>, payload: JSONObject) {
    ProxyState.defaultState.postJson(
            "https://${CountryNameResolver.host}/report/admin_failed/",
            sessionHeaders,
            payload.toString()
    )
}

object ReportFailureTask {
    suspend fun createAndStart(sessionHeaders: MutableMap<String, String>, payload: JSONObject) =
        reportFailureTask(HashMap(sessionHeaders), payload)
}
