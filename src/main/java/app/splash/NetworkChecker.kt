package app.splash

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import app.broadcast.ReceiverRegistry
import com.matrix.framework.DarkmagicApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The splash screen's network check: waits a bounded time for a connected network and from then
 * on reports every change of the default network on the in-app bus as ACTION_network_state_changed
 * (the home screen waits for it when it starts offline).
 */
object NetworkChecker {
    const val ACTION_NETWORK_STATE_CHANGED =
        "com.darkmagic.android.framework.message.event.ACTION_network_state_changed"

    private var callback: ConnectivityManager.NetworkCallback? = null

    fun isConnected(): Boolean {
        val manager = DarkmagicApplication.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected
    }

    /**
     * Returns once a network is connected or timeoutMs has passed; the start goes on either way.
     * ServerConfig.checking is cleared at the end.
     */
    suspend fun check(timeoutMs: Long) {
        watch()
        withTimeoutOrNull(timeoutMs) {
            while (!isConnected()) delay(100L)
        }
        ServerConfig.checking.set(false)
    }

    @Synchronized
    private fun watch() {
        if (callback != null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        val manager = DarkmagicApplication.getContext()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                ReceiverRegistry.sendAction(ACTION_NETWORK_STATE_CHANGED)
            }

            override fun onLost(network: Network) {
                ReceiverRegistry.sendAction(ACTION_NETWORK_STATE_CHANGED)
            }
        }
        manager.registerDefaultNetworkCallback(networkCallback)
        callback = networkCallback
    }
}
