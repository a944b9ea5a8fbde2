package com.soldelor.proxy.connect.bg

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.RemoteCallbackList
import app.connect.aidl.SecureService
import app.connect.aidl.SecureServiceCallback
import app.connect.aidl.SecureServiceStub
import app.vpn.service.ProxyInstance
import kotlinx.coroutines.Job
import unnamed.ServiceActionReceiver

/**
 * The VPN service's shared parts: its states (the ordinals are sent over the binder), the data
 * one running service holds, and what a service must provide to run through ProxyUtils.
 */
object BaseService {

    enum class State(val canStop: Boolean = false) {
        Idle,
        Connecting(true),
        Connected(true),
        Stopping,
        Stopped,
    }

    interface Interface {
        val data: Data

        fun createNotification(profileName: String): Notification?

        fun startRunner()

        fun stopRunner(restart: Boolean = false, msg: String? = null)

        /** Restarts a running proxy with the saved profile (RELOAD action). */
        fun reload()

        /** Stops the service (CLOSE and ERROR actions). */
        fun close()

        /** Keeps the reason that the following close() reports (ERROR action). */
        fun showError(restart: Boolean, msg: String)

        /** The device is shutting down. */
        fun shutdown()

        /** Called after every state change. */
        fun onStateChanged(state: State) {}
    }

    class Data(private val service: Interface) {
        var state = State.Stopped
        var proxy: ProxyInstance? = null
        var udpFallback: ProxyInstance? = null
        var notification: Notification? = null
        var error: String? = null
        var closeReceiverRegistered = false
        var connectingJob: Job? = null
        var processes: app.vpn.engine.ProxyEngine? = null
        val callbacks = RemoteCallbackList<SecureServiceCallback>()

        val closeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                ServiceActionReceiver(0, service as core.proxy.service.bg.receiver.ServiceControllerHolder).invoke(context, intent)
            }
        }

        val binder: SecureServiceStub = object : SecureServiceStub() {
            override fun getState(): Int = this@Data.state.ordinal

            override fun registerCallback(cb: SecureServiceCallback) {
                callbacks.register(cb)
            }

            override fun unregisterCallback(cb: SecureServiceCallback) {
                callbacks.unregister(cb)
            }

            override fun stop() {
                service.stopRunner(false, null)
            }
        }

        /** Moves to the given state and tells every bound app, with the running profile's name. */
        fun changeState(s: State, msg: String? = null) {
            if (state == s && msg == null) return
            state = s
            val profileName = proxy?.profile?.name
            val n = callbacks.beginBroadcast()
            for (i in 0 until n) {
                try {
                    callbacks.getBroadcastItem(i).onStatus(s.ordinal, profileName)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            callbacks.finishBroadcast()
            service.onStateChanged(s)
        }
    }
}
