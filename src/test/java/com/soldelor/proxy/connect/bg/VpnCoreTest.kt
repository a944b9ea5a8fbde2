/*
 * Tests the VPN service, its single profile file and the log store. A loopback ServerSocket made
 * for each test instance is the remote end that the service connects to. The connect tests write a
 * profile pointing at that socket, create the service, bind it with the app's action, and register
 * a callback that records every reported state. They then start the service and poll until its own
 * state reaches the expected value.
 */
package com.soldelor.proxy.connect.bg

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.connect.aidl.SecureService
import app.connect.aidl.SecureServiceCallbackStub
import app.connect.aidl.SecureServiceStub
import app.vpn.core.CollageDocument
import app.vpn.core.LogStore
import app.vpn.core.VpnManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VpnCoreTest {
    /**
     * Port 0 lets the system choose a free port, bound to loopback only. The socket never calls
     * accept, but the system still completes incoming connections into its backlog of 5, so the
     * service's connect succeeds.
     */
    private val server = ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"))
    private val statuses = ArrayList<Int>()
    /**
     * Holds each state ordinal in the order the service reports it, so statuses.last() is the
     * latest state.
     */
    private val callback = object : SecureServiceCallbackStub() {
        override fun onStatus(state: Int, profileName: String?) {
            statuses.add(state)
        }
    }

    /**
     * Runs after each test so the port is released. Closing again after the refused-server test
     * closed it has no further effect.
     */
    @After
    fun close() = server.close()

    /**
     * Writes the one profile VpnManager reads. The name, ip, remotePort and ticket set here are
     * read back as name, host, remotePort and password.
     */
    private fun saveProfile(port: Int) = VpnManager.writeProfile(CollageDocument().apply {
        name = "Test"
        ip = "127.0.0.1"
        remotePort = port
        ticket = "secret"
        method = "aes-256-gcm"
    })

    /** Starts the service bound like the app binds it; returns its binder interface. */
    private fun start(autoDisconnect: Long = 0L): Pair<VpnService, SecureService> {
        // onBind is called directly with the same action the app uses, and auto_disconnect is
        // given in milliseconds. The callback is registered before startCommand, so no state
        // reported during the start is missed.
        val controller = Robolectric.buildService(VpnService::class.java).create()
        val bind = Intent("com.github.shadowsocks.SERVICE").putExtra("auto_disconnect", autoDisconnect)
        val binder = SecureServiceStub.asInterface(controller.get().onBind(bind))
        binder.registerCallback(callback)
        controller.startCommand(0, 1)
        return controller.get() to binder
    }

    private fun waitFor(service: VpnService, state: BaseService.State) {
        // Each pass runs due main-looper work and sleeps 10 ms so other threads can post back.
        // After 5 s the final assert reports the state actually reached.
        val end = System.currentTimeMillis() + 5000
        while (service.data.state != state && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(state, service.data.state)
    }

    @Test
    fun profileRoundTripAndBrokenFile() {
        saveProfile(8388)
        val read = VpnManager.readProfile()!!
        assertEquals("Test", read.name)
        assertEquals("127.0.0.1", read.host)
        assertEquals(8388, read.remotePort)
        assertEquals("secret", read.password)
        // The file is overwritten with text that is not a profile. readProfile must return null
        // for it.
        VpnManager.profileFile.writeText("c2hvcnQ")
        assertNull(VpnManager.readProfile())
    }

    @Test
    fun connectsToListeningServerAndStops() {
        saveProfile(server.localPort)
        val (service, binder) = start()
        waitFor(service, BaseService.State.Connected)
        // The binder reports the state as the ordinal of BaseService.State.
        assertEquals(BaseService.State.Connected.ordinal, binder.state)
        assertTrue(statuses.contains(BaseService.State.Connected.ordinal))
        binder.stop()
        waitFor(service, BaseService.State.Stopped)
        assertEquals(BaseService.State.Stopped.ordinal, statuses.last())
    }

    @Test
    fun refusedServerEndsStoppedWithErrorBroadcast() {
        // The port is taken and then closed, so the service's connect to it is refused.
        val port = server.localPort
        server.close()
        saveProfile(port)
        val (service, _) = start()
        waitFor(service, BaseService.State.Stopped)
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        assertTrue(sent.any { it.action == "com.github.shadowsocks.ERROR" })
    }

    @Test
    fun autoDisconnectStopsConnectedService() {
        saveProfile(server.localPort)
        val (service, _) = start(autoDisconnect = 60_000L)
        waitFor(service, BaseService.State.Connected)
        // Advancing the main looper by the full 60 s auto-disconnect must lead the connected
        // service to stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60_000L))
        waitFor(service, BaseService.State.Stopped)
    }

    @Test
    fun logStoreKeepsAnUnsavedValueOfAKeyAlreadySaved() {
        val store = LogStore.instance
        // A value set after an earlier save must override the saved one in reads. After save(), a
        // new LogStore must read it back from storage.
        store.setProperty("connected_time", "1").save()
        store.setProperty("connected_time", "2")
        assertEquals("2", store.getProperty("connected_time", "0"))
        store.save()
        assertEquals("2", LogStore().getProperty("connected_time", "0"))
    }
}
