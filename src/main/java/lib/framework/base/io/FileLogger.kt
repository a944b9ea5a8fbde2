package lib.framework.base.io

import app.framework.log.DebugLog
import com.matrix.framework.DarkmagicApplication

/**
 * Where the app keeps its files: logDir is the log folder (DebugLog.getLogDir: proxy logs, crash
 * reports, the feedback draft photo and request), rootDir the app's files folder.
 */
object FileLogger {
    val logDir: String
        get() = DebugLog.getLogDir().absolutePath

    val rootDir: String
        get() = DarkmagicApplication.getContext().filesDir.absolutePath
}
