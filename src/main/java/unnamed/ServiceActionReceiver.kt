/*
 * Routes broadcast intents to service code. Mode 0 maps four action strings onto the holder's
 * controller, and mode 1 hands the raw action, which may be null, to an ActionListener.
 */
package unnamed

import android.content.Context
import android.content.Intent
import core.proxy.service.bg.receiver.ActionListener
import core.proxy.service.bg.receiver.ServiceControllerHolder
import app.vpn.util.stopServiceCompat

class ServiceActionReceiver(private val mode: Int, private val service: Any) : (Context, Intent) -> Unit {
    override fun invoke(context: Context, intent: Intent) {
        when (mode) {
            0 -> {
                val holder = service as ServiceControllerHolder
                // Unlisted or null actions fall to the empty branch and are ignored. CLOSE stops
                // the service before closing, and ERROR shows the error before closing.
                when (intent.action) {
                    "com.github.shadowsocks.RELOAD" -> holder.controller.reload()
                    "com.github.shadowsocks.CLOSE" -> {
                        holder.controller.stopServiceCompat(false, null)
                        holder.controller.close()
                    }
                    "com.github.shadowsocks.ERROR" -> {
                        holder.controller.showError(false, "error")
                        holder.controller.close()
                    }
                    "android.intent.action.ACTION_SHUTDOWN" -> holder.controller.shutdown()
                    else -> {}
                }
                return
            }
            1 -> {
                (service as ActionListener).onAction(intent.action)
                return
            }
            else -> throw IllegalStateException()
        }
    }
}
