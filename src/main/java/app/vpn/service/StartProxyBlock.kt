package app.vpn.service

import android.content.Context
import android.content.Intent
import app.vpn.core.LogStore
import app.vpn.core.VpnManager
import app.vpn.util.writeConfigs
import com.soldelor.proxy.connect.bg.BaseService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The VPN service's connecting job: writes the configs and starts the engine off the main thread,
 * then Connected; a failure goes out as the ERROR broadcast, which the service's close receiver
 * turns into a stop.
 */
class StartProxyBlock(
    private val host: ProxyHost,
    private val proxy: ProxyInstance,
    private val data: BaseService.Data,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO) { host.writeConfigs() }
            VpnManager.proxyEnabled.set(true)
            LogStore.instance.setConnectedTime(System.currentTimeMillis())
            data.changeState(BaseService.State.Connected)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            data.error = e.message ?: e.javaClass.simpleName
            val context = host as Context
            if (data.closeReceiverRegistered) {
                context.sendBroadcast(Intent("com.github.shadowsocks.ERROR").setPackage(context.packageName))
            } else {
                host.stopRunner(false, data.error)
            }
        } finally {
            data.connectingJob = null
        }
    }
}
