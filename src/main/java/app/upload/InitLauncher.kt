/*
 * Starts three coroutines in GlobalScope: one runs AnnouncementLauncher, one refreshes the stored
 * token, and one runs AdsConfigLoader. They are not ordered relative to each other. The token
 * refresh posts the current token to the refresh URL and logs success or failure to analytics. It
 * then stores a new token, falls back to SessionManager.fetchToken, or, on HTTP 401, clears the
 * login and broadcasts a relogin action.
 */
package app.upload

import android.util.Base64
import app.analytics.AnalyticsManager
import app.broadcast.ReceiverRegistry
import app.config.ProfileConfig
import app.splash.CountryNameResolver
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import tools.soldelor.proxy.free.base.APP
import unlimited.securevpn.freevpn.R

object InitLauncher : (Boolean) -> Unit {

    override fun invoke(isVpnConnected: Boolean) {
        GlobalScope.launch {
            val sm = SessionManager.instance
            AnnouncementLauncher().also { it.scope = GlobalScope }.run()
        }

        // token presente → cifra el cuerpo con XOR (clave whaler[5..]) + Base64 y lo envía;
        // token ausente → fetchToken.
        GlobalScope.launch {
            val token = ProfileConfig.getInstance().getToken()
            if (token.isNullOrEmpty()) {
                SessionManager.instance.fetchToken()
            } else {
                val sm = SessionManager.instance
                val body = JSONObject().apply { put("token", token) }
                val headers = sm.getSessionHeaders(false)
                val fallbackUrl =
                        CountryNameResolver.resolve(
                                APP.getAppContext().getString(R.string.refresh_token_url)
                        )
                var bodyText = body.toString()
                // A missing whaler header becomes an empty string, which fails the length check,
                // so the body is sent as plain JSON.
                val whaler = headers["whaler"] ?: ""
                if (whaler.length >= 6) {
                    // The key is everything after the first five characters. The length check
                    // guarantees at least one key byte, so the modulo below never divides by zero.
                    val key = whaler.substring(5)
                    val bytes = bodyText.toByteArray(Charsets.UTF_8)
                    val keyBytes = key.toByteArray(Charsets.UTF_8)
                    val xor = ByteArray(bytes.size)
                    for (i in bytes.indices) {
                        // Key bytes repeat cyclically: with a 3-byte key, body byte 4 is combined
                        // with key byte 1 (4 % 3).
                        xor[i] = (keyBytes[i % keyBytes.size].toInt() xor bytes[i].toInt()).toByte()
                    }
                    bodyText = String(Base64.encode(xor, Base64.NO_WRAP), Charsets.UTF_8)
                }
                // The same session headers that supplied the key are sent with the request.
                val result =
                        ProxyState.defaultState.postJson(fallbackUrl, headers, bodyText)
                if (result.isSuccessful()) {
                    AnalyticsManager.getInstance()
                            .logEventWithString(
                                    "access_success",
                                    "name",
                                    fallbackUrl
                            )
                } else {
                    AnalyticsManager.getInstance()
                            .logEventWithString(
                                    "access_failed",
                                    "name",
                                    fallbackUrl
                            )
                }
                // Analytics are logged for every outcome before the token is handled.
                if (result.isSuccessful()) {
                    val rr = sm.parseResultInfo(result.body)
                    // If the body cannot be parsed, rr is null and the code check fails; the token
                    // then reads as null, so this case also ends in fetchToken.
                    if (rr?.code == 10013) {
                        sm.fetchToken()
                    } else {
                        val newToken = rr?.result?.optString("token")
                        if (newToken.isNullOrEmpty()) {
                            sm.fetchToken()
                        } else {
                            ProfileConfig.getInstance()
                                    .putString2("token", newToken)
                        }
                    }
                } else if (result.getHttpCode() == 401) {
                    // Only HTTP 401 clears the login. Other HTTP failures leave the stored token
                    // as it is.
                    sm.clearLogin()
                    ReceiverRegistry.sendAction(
                            "com.darkmagic.android.framework.message.event.ACTION_tip_relogin"
                    )
                }
            }
        }

        // This runs alongside the token refresh, so loading the ads config may start before a new
        // token is saved.
        GlobalScope.launch { AdsConfigLoader().run() }
    }

}
