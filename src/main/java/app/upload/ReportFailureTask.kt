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
