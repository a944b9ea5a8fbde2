/*
 * A singleton function object that writes each message to the file at ServerConfig.logPath. write
 * is a named alias for invoke.
 */
package app.upload

import app.splash.ServerConfig
import common.util.FileUtil
import java.io.File

internal object LogWriter : (String) -> Unit {
    override fun invoke(msg: String) {
        val file = File(ServerConfig.logPath)
        FileUtil.writeToFile(file, msg, false)
    }

    fun write(msg: String) = invoke(msg)
}
