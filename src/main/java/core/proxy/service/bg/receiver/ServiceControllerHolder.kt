package core.proxy.service.bg.receiver

import app.vpn.service.ProxyHost

/** A VPN service whose close receiver acts on its controller (RELOAD, CLOSE, ERROR, shutdown). */
interface ServiceControllerHolder {
    val controller: ProxyHost
}
