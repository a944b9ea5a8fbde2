/*
 * Reads the ping payload's stream line by line, takes the integer part of the average from the
 * line containing "avg", stores it in the payload's pingEntity and passes that entity to the
 * callback. The stream and the reader are both closed in the finally block, whether reading ends
 * at end of stream or with an IOException.
 */
package app.ping

import android.text.TextUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.CoroutineScope

internal class PingReader(
    private val target: PingPayload,
    private val callback: ((Any?) -> Unit)?,
) {
    var scope: CoroutineScope? = null

    fun read() {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(InputStreamReader(target.stream))
            while (true) {
                val line = reader.readLine() ?: break
                if (line.contains("avg")) {
                    // The average value sits between the first "/" after index 20 and the next "."
                    val i = line.indexOf("/", 20)
                    // For "rtt min/avg/max/mdev = 10.1/23.4/30.5/1.2", the "/" found from index 20
                    // is at 27, so the substring is "23".
                    val substring = line.substring(i + 1, line.indexOf(".", i))
                    if (TextUtils.isDigitsOnly(substring)) {
                        target.pingEntity.avg = Integer.parseInt(substring)
                        callback?.invoke(target.pingEntity)
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // The stream is closed directly as well as through the reader.
                target.stream?.close()
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
