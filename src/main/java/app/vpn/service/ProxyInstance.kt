/*
 * Turns the held profile into a JSON config, writes it to confFile and starts the host's engine on
 * it.
 */
package app.vpn.service

import app.vpn.core.ServerInfo
import app.vpn.engine.ProxyEngine
import org.json.JSONObject
import java.io.File

/** One proxy instance for a profile: writes its config and hands it to the engine. */
class ProxyInstance(val profile: ServerInfo?) {
    var config: JSONObject? = null

    fun start(host: ProxyHost, statFile: File, confFile: File, flag: String?) {
        // A null profile throws before any file is written.
        val profile = this.profile ?: throw IllegalArgumentException("profile")
        // local_port falls back to 1080 when the profile's localPort is 0 or less.
        val config = JSONObject()
            .put("server", profile.host)
            .put("server_port", profile.remotePort)
            .put("password", profile.password)
            .put("method", profile.method)
            .put("local_address", app.vpn.core.VpnManager.localAddress)
            .put("local_port", if (profile.localPort > 0) profile.localPort else 1080)
            .put("stat_path", statFile.absolutePath)
        if (flag != null) config.put("mode", flag)
        confFile.parentFile?.mkdirs()
        confFile.writeText(config.toString())
        this.config = config
        // Once stored in host.data.processes, the same engine is used by later starts on this
        // host.
        val engine = host.data.processes ?: ProxyEngine().also { host.data.processes = it }
        engine.start(confFile)
    }
}
