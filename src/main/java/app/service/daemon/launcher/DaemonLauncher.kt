package app.service.daemon.launcher

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/** Starts the keep-alive service that keeps the app's process up while the home screen lives. */
object DaemonLauncher {
    var serviceIntent: Intent? = null

    fun start(context: Context) {
        val intent = serviceIntent ?: Intent(context.applicationContext, DaemonService::class.java).also { serviceIntent = it }
        try {
            context.startService(intent)
        } catch (e: Exception) {
            // A start from the background is refused on newer systems; the app goes on without it.
            e.printStackTrace()
        }
    }
}

/** The keep-alive service: asks to be restarted when the system kills it. */
class DaemonService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null
}
