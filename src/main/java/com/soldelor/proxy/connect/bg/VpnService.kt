/*
 * Runs the VPN through the platform VpnService while BaseService.Data holds its state, binder and
 * callbacks; starting and stopping go to the startServiceCompat and stopServiceCompat extensions.
 * On top of that it keeps one auto-disconnect timer on the main looper, re-armed by onStateChanged
 * on every state change and by each app bind while connected.
 */
package com.soldelor.proxy.connect.bg

import android.app.Notification
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.vpn.core.VpnManager
import app.vpn.util.binderFor
import app.vpn.util.handleStartCommand
import app.vpn.util.startServiceCompat
import app.vpn.util.stopServiceCompat
import app.vpn.service.ProxyHost
import core.proxy.service.bg.receiver.ServiceControllerHolder
import unlimited.securevpn.freevpn.R

/**
 * The app's VPN service. Started by VpnManager.startService with the saved profile, bound by
 * VpnConnection (action com.github.shadowsocks.SERVICE, extra auto_disconnect in ms); its work
 * runs through the ProxyUtils extensions and the engine in app.vpn.engine.
 */
class VpnService : android.net.VpnService(), BaseService.Interface, ServiceControllerHolder {
    /** Thrown when the engine gives no connection. */
    class NullConnectionException : NullPointerException("null connection")

    /**
     * Data gets this service so its binder's stop() and its close receiver call back into the
     * methods below.
     */
    override val data = BaseService.Data(this)
    override val controller: ProxyHost get() = this
    /**
     * The timer is posted and cancelled on this one main-looper handler, so removeCallbacks always
     * reaches a pending run.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Zero or less means no auto disconnect; each app bind overwrites it.
     */
    private var autoDisconnectMillis = 0L
    private val autoDisconnect = Runnable {
        // The state is checked again when the timer fires, so a connection that has meanwhile left
        // Connected is not stopped.
        if (data.state == BaseService.State.Connected) stopRunner(false, "auto disconnect")
    }

    override fun onBind(intent: Intent): IBinder? {
        // The system's own bind (SERVICE_INTERFACE) gets the platform binder and leaves the timer
        // setting alone.
        if (intent.action == SERVICE_INTERFACE) return super.onBind(intent)
        autoDisconnectMillis = intent.getLongExtra("auto_disconnect", 0L)
        // Re-arms the timer from this bind, e.g. an extra of 60000 stops the connection 60 s from
        // now.
        if (data.state == BaseService.State.Connected) onStateChanged(data.state)
        return binderFor(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = handleStartCommand()

    override fun onStateChanged(state: BaseService.State) {
        // Any state change cancels the pending timer first, so at most one is ever queued.
        handler.removeCallbacks(autoDisconnect)
        if (state == BaseService.State.Connected && autoDisconnectMillis > 0) {
            handler.postDelayed(autoDisconnect, autoDisconnectMillis)
        }
    }

    override fun createNotification(profileName: String): Notification? {
        val builder = NotificationCompat.Builder(this, "service-vpn")
            .setSmallIcon(R.mipmap.ic_status_logo)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(profileName)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
        // intentFactory may not be assigned yet; then the notification has no tap action.
        if (isIntentFactorySet()) builder.setContentIntent(VpnManager.intentFactory(this))
        val notification = builder.build()
        // Each built notification is also posted as the foreground notification, always with id 1.
        startForeground(1, notification)
        return notification
    }

    /**
     * Reading an unassigned lateinit throws UninitializedPropertyAccessException, which here means
     * not set.
     */
    private fun isIntentFactorySet() = try {
        VpnManager.intentFactory
        true
    } catch (e: UninitializedPropertyAccessException) {
        false
    }

    override fun startRunner() = startServiceCompat()

    override fun stopRunner(restart: Boolean, msg: String?) = stopServiceCompat(restart, msg)

    override fun reload() {
        // Connecting or Connected are stopped with restart set; any other state just starts.
        if (data.state.canStop) stopRunner(true, null) else startRunner()
    }

    override fun close() {
        // The message is the one showError kept, or null.
        stopRunner(false, data.error)
    }

    override fun showError(restart: Boolean, msg: String) {
        // Only the first error is kept; later messages are dropped while one is held.
        if (data.error == null) data.error = msg
    }

    override fun shutdown() {
        stopRunner(false, null)
    }

    /**
     * The system has taken the VPN away, so the runner stops without restart.
     */
    override fun onRevoke() {
        stopRunner(false, null)
    }

    override fun onDestroy() {
        // Cancel the timer and drop every registered callback before the service goes away.
        handler.removeCallbacks(autoDisconnect)
        data.callbacks.kill()
        super.onDestroy()
    }
}
