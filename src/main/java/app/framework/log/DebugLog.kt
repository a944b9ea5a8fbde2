package app.framework.log

import android.util.Log
import com.matrix.framework.DarkmagicApplication
import java.io.File

/**
 * The app's debug log: messages go to logcat; getLogDir() is the folder that holds the log files
 * (proxy logs, crash reports).
 */
object DebugLog {
    private const val TAG = "DebugLog"

    @JvmStatic
    fun getLogDir(): File {
        val dir = File(DarkmagicApplication.getContext().filesDir, "logs")
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    @JvmStatic
    fun isLoggable(): Boolean = Log.isLoggable(TAG, Log.DEBUG)

    @JvmStatic
    fun trace(tag: String) {
        Log.v(tag, caller())
    }

    @JvmStatic
    fun traceCall() {
        Log.v(TAG, caller())
    }

    @JvmStatic
    fun debug() {
        Log.d(TAG, caller())
    }

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log.e(tag, message)
    }

    /**
     * Messages go straight to logcat, so nothing is held back to flush.
     */
    @JvmStatic
    fun flush() {
    }

    private fun caller(): String {
        val stack = Throwable().stackTrace
        val frame = stack.getOrNull(2) ?: return ""
        return "${frame.className}.${frame.methodName}:${frame.lineNumber}"
    }
}
