package app.net.probe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DeviceCapabilityCheck

/**
 * Whether the kernel offers TCP Fast Open, probed once per process (DeviceCapabilityCheck mode 2)
 * before the VPN core uses it.
 */
object NetProbe {
    @Volatile
    var tcpFastOpen: Boolean? = null

    @JvmStatic
    fun isReady(): Boolean = tcpFastOpen != null
}

/**
 * The probe run by APP at start while NetProbe is not ready: reads the capability off the main
 * thread and records it.
 */
class ProbeTask {
    suspend fun run() {
        NetProbe.tcpFastOpen = withContext(Dispatchers.IO) { DeviceCapabilityCheck.TCP_FASTOPEN_CHECK() }
    }
}
