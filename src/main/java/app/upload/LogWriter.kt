package app.upload

import app.splash.ServerConfig
import java.io.File

internal object LogWriter : (String) -> Unit {
    /**
     * Each call writes msg to the file at ServerConfig.logPath.
     */
    override fun invoke(msg: String) {
        val file = File(ServerConfig.logPath)
        file.writeText(msg)
    }

    fun write(msg: String) = invoke(msg)
}
