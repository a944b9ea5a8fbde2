package app.upload

import app.feedback.config.MainConfig
import app.splash.ServerConfig
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import tools.soldelor.proxy.free.base.APP
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Sends one app event (a JSON message such as the paid-ad "co_ad" event) to the API's events
 * endpoint. uploadReport answers 0 when the server took it and -1 when it should be tried again.
 */
object EventReporter {
    /** The events endpoint, a path of the API like the R.string urls. */
    const val EVENTS_PATH = "info/events"

    val instance: EventReporter
        get() = this

    /** The event's time, in milliseconds. */
    fun timestamp(): JsonElement = JsonPrimitive(System.currentTimeMillis())

    /** The fields every report carries about this install. */
    fun addDeviceInfo(msg: JsonObject) {
        msg.addProperty("thud", ApiRepository.userIpCode)
        msg.addProperty("package", APP.getAppContext().packageName)
        msg.addProperty("dancer", APP.getInstance().getVersionName())
        msg.addProperty("pier", MainConfig.getInstance().deviceId)
        msg.addProperty("wig", Locale.getDefault().country)
    }

    suspend fun uploadReport(data: String, type: String): Int = withContext(Dispatchers.IO) {
        suspendCancellableCoroutine { cont ->
            val listener = AdEventListener(cont, type, data)
            val headers = ApiRepository.instance.buildHeaders(HashMap())
            val result = ProxyState.defaultState.postJson(ServerConfig.buildUrl(EVENTS_PATH), headers, data)
            if (result.isSuccessful) listener.onSuccess(result) else listener.onFailure(result)
        }
    }

    suspend fun sendEvent(data: String, type: String): Int = uploadReport(data, type)

    /**
     * Sends the paid events stored after failed uploads again. A RetryContinuation resumed after
     * that work ends the call with its result.
     */
    fun retry(continuation: Continuation<Any?>): Any? {
        if (continuation is RetryContinuation && continuation.state < 0) {
            return continuation.result?.getOrThrow()
        }
        val work: suspend () -> Any? = { PaidEventReuploader(GlobalScope).reupload() }
        return work.startCoroutineUninterceptedOrReturn(continuation)
    }
}
