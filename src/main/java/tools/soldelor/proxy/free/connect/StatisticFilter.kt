/*
 * Turns each finished request into a text record and appends it to a dated log file, using the
 * companion's file and encryption helpers. Before the record is built, handleResult decodes the
 * response body when the request has a long enough key. It also cuts the responses of four
 * configured API URLs short. The companion sends tagged messages to StatisticReporter in
 * coroutines and XOR-encrypts file records with a stored per-install key. The shared bValve flag
 * turns off both the trimming and the encryption.
 */
package tools.soldelor.proxy.free.connect

import android.text.TextUtils
import android.util.Base64
import androidx.annotation.Keep
import app.vpn.proxy.client.feedback.config.FeedbackConfig
import app.stats.StatisticReporter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.jalvovia.event.RequestListener
import net.jalvovia.okhttp.RequestInfo
import net.jalvovia.core.store.ConfigStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.nio.channels.FileLock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import tools.soldelor.proxy.free.base.APP
import tools.soldelor.proxy.free.connect.api.entity.ConnectInfo
import tools.soldelor.proxy.free.slide.FeedbackActivity
import unlimited.securevpn.freevpn.R

@Keep
class StatisticFilter : RequestListener {
    private val tag: String = StatisticFilter::class.java.getSimpleName()

    override fun name(): String = tag

    /**
     * Returns the URL unchanged.
     */
    private fun dealRequestUrl(url: String?): String? = url

    override fun handleResult(result: RequestInfo?): Boolean {
        if (result == null) return false
        // Without a URL nothing is logged and false is returned.
        val url = dealRequestUrl(url = result.url) ?: return false
        val keyInfo = result.key
        var responseBody = result.responseBody
        // The response body is Base64 text XOR-ed with the key past its first 6 chars.
        if (keyInfo != null && keyInfo.length > 6 && responseBody != null) {
            try {
                // The key is repeated over the decoded bytes. With key "abcdefXY", byte i is
                // XOR-ed with "XY"[i % 2]. If the Base64 decode fails, the body is left as
                // received.
                val str1: String = keyInfo.substring(6)

                val bytes3: ByteArray = Base64.decode(
                    responseBody.toByteArray(Charsets.UTF_8),
                    Base64.NO_WRAP
                )
                val bytes4: ByteArray = str1.toByteArray(Charsets.UTF_8)
                val decByte = ByteArray(bytes3.size)

                for (i6 in decByte.indices) {
                    val length4: Int = i6 % bytes4.size
                    val byte6: Byte =
                        (bytes4[length4].toInt() xor bytes3[i6].toInt()).toByte()
                    decByte[i6] = byte6
                }
                responseBody = String(decByte, Charsets.UTF_8)
            } catch (e: Exception) {
            }
        }
        var content = ""

        // This branch assumes httpCode is set whenever error is. The !! throws if it is null.
        if (result.error != null) {
            content = "$content \n---- "+url+"\n---- Method: "+result.method
            content = "$content [Cost: "+result.tookMs+"ms] ----\n"
            content = content + "---- RES: [" + result.httpCode!! + "] " + getErrorInfoFromException(
                result.error!!
            ) + "\n"
        } else {
            content = "$content \n---- "+url+"\n---- Method: "+result.method
            content = "$content [Cost: "+result.tookMs+"ms] ----\n"
            // Only successful or unerrored results also record the request headers and request
            // body.
            content = "$content---- Header: \n" + result.requestHeaders
            content = "$content---- REQ Body: "+result.requestBody+"\n"
            content = "$content---- RES: [" + result.httpCode + "] " + responseBody + "\n"
        }
        // Responses of the hidden APIs are cut 40 chars after "RES:".
        if (!bValve && content.contains("RES:")) {
            // The cut point is 40 characters past the start of the first "RES:". If "RES:" is at
            // index 100, the text keeps 140 characters plus ".....". Shorter records are left
            // whole.
            val secIdx = content.indexOf("RES:", 0) + 40
            if ((content.contains(hideServerApi) or content.contains(hideSettingApi) or content.contains(
                    hideSmartApi
                ) or content.contains(hideObtainApi)) && content.length > secIdx
            ) {
                content = content.substring(0, secIdx) + "....."
            }
        }
         // Every result with a URL is appended and reported as handled.
         appendToLogFile(content)

        return true
    }

    /**
     * These property initializers run when the object is constructed, so they are set before
     * handleResult is first called.
     */
    private val hideServerApi: String = APP.getAppContext().getString(R.string.server_list_v4)

    private val hideSettingApi: String = APP.getAppContext().getString(R.string.setting_url)

    private val hideSmartApi: String = APP.getAppContext().getString(R.string.smart_connect_url)

    private val hideObtainApi: String = APP.getAppContext().getString(R.string.use_url)

    companion object Companion{

        // When true, hidden-API responses are logged in full and encrypt returns its input
        // unchanged.
        var bValve = false

        var dateFormat: SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US)

        fun e(tag: String, info: String) = log(tag, info)

        fun record(content: String) = log(info = content)

        fun trackEvent(tag: String, info: String) = log(tag, info)

        fun log(message: String) = log(info = message)

        // e, record, trackEvent and log(message) all end here, with "action" as the default tag.
        // The message "tag - time :\n info\n" is sent from a GlobalScope coroutine.
        fun log(
            tag: String = "action",
            info: String
        ) {
            val content = tag + " - " + dateFormat.format(java.util.Date()) + " :\n " + info + "\n"
            GlobalScope.launch {
                StatisticReporter.createAndStart(content= content)
            }
        }

        private var lastNamedTimeMills: Long = 0
        private var lastNamedFileName: String = ""
        // Locking on the companion serialises appends inside the process. The write does not
        // depend on tryLock's result.
        fun appendToLogFile(s: String?) {
            synchronized((this)) {
                if (s.isNullOrEmpty()) return@synchronized

                // A new log file name is picked at most every 30 minutes.
                if (System.currentTimeMillis() - lastNamedTimeMills > 30 * 60 * 1000) {
                    lastNamedTimeMills = System.currentTimeMillis()
                    val date = Date(System.currentTimeMillis())
                    val formatter = SimpleDateFormat(
                        "yyyy_MM_dd",
                        Locale.getDefault()
                    )
                    lastNamedFileName = "proxy_" + formatter.format(date) + ".bat"
                }
                val fileNameTmp =
                    if (!TextUtils.isEmpty(lastNamedFileName)) lastNamedFileName else "api.bat"
                var lock: FileLock? = null
                var fos: FileOutputStream? = null
                try {
                    val file = File(FeedbackActivity.FEEDBACK_DIR, fileNameTmp)
                    if (!file.exists()) {
                        file.createNewFile()
                    }
                    fos = FileOutputStream(file, true)
                    lock = fos.channel.tryLock()
                    val encStr = encrypt(s)
                    // encrypt returns non-null text for a non-empty input, which is what the !!
                    // relies on. Each encrypted record is one Base64 line.
                    fos.write(encStr!!.toByteArray())
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    try {
                        lock?.release()
                        fos?.flush()
                        fos?.close()
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                    }
                }
            }
        }

        // A random UUID is created and stored under "feb_enc_k" only if none exists yet. The same
        // key is then reused on later runs.
        @JvmField
        val decKey: String
        init {
            val mainConfig: ConfigStore = FeedbackConfig.getInstance()
            var key = mainConfig.getString("feb_enc_k")
            if (key.isNullOrEmpty()) {
                key = UUID.randomUUID().toString()
                mainConfig.putString2("feb_enc_k", key)
            }
            decKey = key
        }
        // Each byte is XOR-ed with the key cyclically. For a 36-character UUID key, byte i uses
        // key[i % 36]. The result is Base64-encoded without line wraps, and a newline is added.
        fun encrypt(s: String?): String? {
            if (bValve) {
                return s
            }
            if (s.isNullOrEmpty()) return s
            val bytes: ByteArray = s.toByteArray(Charsets.UTF_8)
            val keys: ByteArray = decKey.toByteArray(Charsets.UTF_8)
            val xor = ByteArray(bytes.size)
            for (i in bytes.indices) {
                xor[i] = (keys[i % keys.size].toInt() xor bytes[i].toInt()).toByte()
            }
            val b: ByteArray = Base64.encode(xor, Base64.NO_WRAP)
            return String(b, Charsets.UTF_8) + "\n"
        }

        // Returns the full stack trace wrapped in CRLF pairs. NetResultFilter cuts this at the
        // first "at " to get a short reason.
        fun getErrorInfoFromException(e: Exception): String = try {
            val sw = StringWriter()
            e.printStackTrace(PrintWriter(sw))
            "\r\n" + sw.toString() + "\r\n"
        } catch (e2: Exception) {
            "bad getErrorInfoFromException"
        }

        // Each IP is followed by "; ", and a newline is added after every 7 entries. Eight entries
        // give seven IPs on the first line and one on the next.
        fun joinIps(list: List<ConnectInfo.OptionInfo>): String {
            val sb = StringBuilder()
            var index = 0
            for (info in list) {
                sb.append(info.ip)
                sb.append("; ")
                index++
                // A line break after every 7 addresses.
                if (index == 7) {
                    sb.append("\n")
                    index = 0
                }
            }
            return sb.toString()
        }
    }
}
