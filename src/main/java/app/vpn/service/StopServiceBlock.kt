package app.vpn.service

import android.app.Service
import android.content.Context
import app.vpn.core.LogStore
import app.vpn.core.VpnManager
import app.vpn.util.killProcesses
import com.soldelor.proxy.connect.bg.BaseService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import kotlin.coroutines.Continuation

/** The VPN service's stopping job: ends the connecting job and the engine, then Stopped. */
class StopServiceBlock(
    private val host: ProxyHost,
    private val msg: String?,
    private val restart: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val data = host.data
        data.connectingJob?.cancelAndJoin()
        host.killProcesses(scope)
        val service = host as Service
        if (data.closeReceiverRegistered) {
            try {
                (service as Context).unregisterReceiver(data.closeReceiver)
            } catch (e: IllegalArgumentException) {
            }
            data.closeReceiverRegistered = false
        }
        VpnManager.proxyEnabled.set(false)
        val connectedAt = VpnManager.connectedTime
        // The session record that UsageReport sends (none when nothing was connected): deacon is
        // the connected time in ms; sikhs, spore and sawyer are the tunnelled traffic figures,
        // which the engine stand-in does not measure, so 0.
        if (connectedAt > 0L) {
            val record = hashMapOf<String, Any>("deacon" to System.currentTimeMillis() - connectedAt,
                    "sikhs" to 0L, "spore" to 0L, "sawyer" to 0L)
            try {
                ObjectOutputStream(FileOutputStream(VpnManager.analyticCacheDir)).use { it.writeObject(record) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            VpnManager.analyticCacheDir.delete()
        }
        LogStore.instance.setConnectedTime(0L)
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        data.changeState(BaseService.State.Stopped, msg)
        data.proxy = null
        data.error = null
        if (restart) host.startRunner() else service.stopSelf()
    }
}
