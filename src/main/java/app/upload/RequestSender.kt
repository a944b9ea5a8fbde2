/*
 * Sends a feedback request to the upload URL. It takes a token from ProfileConfig or, if that is
 * absent, from ApiRepository.fetchToken. It builds token and Bearer headers and merges params over
 * the fixed feedback_os and app_product fields. Without files the fields go as a form post whose
 * result reaches onPostResult; with files they go as multipart and results reach onUploadResult.
 * When both token sources give null, nothing is sent and no callback runs from here.
 */
package app.upload

import app.config.ProfileConfig
import app.splash.CountryNameResolver
import net.jalvovia.client.NetResult
import net.jalvovia.event.RequestEventBus
import net.jalvovia.okhttp.ClientConstants
import net.jalvovia.okhttp.OkCallback
import net.jalvovia.okhttp.OkJsonCallback
import app.upload.ListenerAdapter as UploadResultCallback
import net.jalvovia.okhttp.RequestInfo
import okhttp3.FormBody
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.util.concurrent.TimeUnit

// Envía los parámetros como formulario o, si hay archivos, como multipart; cabeceras con el token.
class RequestSender(private val params: HashMap<String, String>,
                val onResult: (NetResult) -> Unit,
                private val uploadFiles: HashMap<String, File>
) : () -> Unit {

    override fun invoke() {
        val token = ProfileConfig.getInstance().getToken() ?: ApiRepository.instance.fetchToken()
        if (token != null) {
            val headers = HashMap<String, String>()
            headers["token"] = token
            headers["Authorization"] = "Bearer $token"
            val formParams = HashMap<String, String>()
            formParams["feedback_os"] = "android"
            formParams["app_product"] = "Lite"
            // Caller params are copied after the defaults, so a params entry such as app_product
            // replaces the default value.
            for ((key, value) in params) {
                formParams[key] = value
            }
            // The adapter is given this sender, so results can reach onResult through it.
            val callback = UploadResultCallback(this)
            if (uploadFiles.isEmpty()) {
                val url = CountryNameResolver.getUploadUrl()
                val client = ProxyState.defaultState.client
                if (formParams.isEmpty()) {
                    callback.onPostResult(NetResult("'params' is invalid"))
                } else {
                    val requestBuilder = Request.Builder()
                    requestBuilder.url(url)
                    for ((key, value) in headers) {
                        requestBuilder.addHeader(key, value)
                    }
                    val formBuilder = FormBody.Builder()
                    for ((key, value) in formParams) {
                        formBuilder.add(key, value)
                    }
                    requestBuilder.post(formBuilder.build())
                    // Elapsed time is measured from here, so a failure report covers only building
                    // and enqueueing the call.
                    val start = System.nanoTime()
                    try {
                        // enqueue is asynchronous, and OkCallback delivers the network result
                        // later. The catch only sees exceptions thrown while creating or
                        // enqueueing the call.
                        client.newCall(requestBuilder.build()).enqueue(OkCallback(callback))
                    } catch (e: Exception) {
                        RequestEventBus.post(
                                RequestInfo(url, false, "Post", headers.toString(),
                                        TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start),
                                        null, null, null, -1, null, e)
                        )
                        callback.onPostResult(NetResult(e))
                    }
                }
            } else {
                val url = CountryNameResolver.getUploadUrl()
                val client = ProxyState.defaultState.client
                if (uploadFiles.isEmpty()) {
                    callback.onUploadResult(NetResult("'uploadFile' params is invalid"))
                } else {
                    val requestBuilder = Request.Builder()
                    requestBuilder.url(url)
                    for ((key, value) in headers) {
                        requestBuilder.addHeader(key, value)
                    }
                    // The FORM type makes the body multipart/form-data, which file fields require.
                    val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    for ((key, value) in formParams) {
                        multipartBuilder.addFormDataPart(key, value)
                    }
                    var filePaths = ""
                    for ((key, file) in uploadFiles) {
                        filePaths = filePaths + file.absolutePath + ", "
                        // Each map key becomes the field name and the file's own name the
                        // filename. asRequestBody reads the file when the body is written, so the
                        // file must still exist when the request is sent.
                        multipartBuilder.addFormDataPart(
                                key,
                                file.name,
                                file.asRequestBody(ClientConstants.fileMediaType)
                        )
                    }
                    requestBuilder.post(multipartBuilder.build())
                    val start = System.nanoTime()
                    try {
                        // The multipart response goes through OkJsonCallback, unlike the form
                        // path, which uses OkCallback.
                        client.newCall(requestBuilder.build()).enqueue(OkJsonCallback(callback))
                    } catch (e: Exception) {
                        RequestEventBus.post(
                                RequestInfo(url, false, "Get", headers.toString(),
                                        TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start),
                                        null, null, null, -1, null, e)
                        )
                        callback.onUploadResult(NetResult(e))
                    }
                }
            }
        }
    }
}
