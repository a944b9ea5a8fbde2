/*
 * Holds process-wide VPN state in one object: the Application, the saved server profile file, the
 * connection state and the flag that gates starting the service. app and profileFile are lateinit,
 * so both must be assigned before the profile, storage or start methods are used. Profiles
 * round-trip through writeProfile and readProfile as twenty separator-joined fields in Base64.
 * currentProfile reads only when the file exists, and stopping is a close broadcast.
 */
package app.vpn.core

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Base64
import com.soldelor.proxy.connect.bg.BaseService
import com.soldelor.proxy.connect.bg.VpnService
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.DeviceCapabilityCheck

object VpnManager {
    // The profile is stored as its fields joined by "*/*", encoded as URL-safe Base64.
    private const val BASE64_FLAGS = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
    lateinit var app: Application
    lateinit var intentFactory: (Context) -> PendingIntent
    /**
     * Computed on each access, so it follows app's cache directory; the directory itself is not
     * created here.
     */
    val cacheDir: File
        get() {
            val file = File(this.app.cacheDir, "analyticcache")
            return file
        }
    lateinit var profileFile: File
    /**
     * Wall-clock millis of the last actual start; stays 0 until startService launches the service.
     */
    var lastStartTime = 0L
    /**
     * Created on first access from DeviceStorageProvider, which reads app, so app must be set
     * first.
     */
    val deviceStorage by lazy(DeviceStorageProvider)
    @JvmField
    var startGuard = AtomicBoolean(false)
    /**
     * localAddress below reads this during object initialization, so the check runs when
     * VpnManager is first touched.
     */
    private val hasArc0 by lazy(DeviceCapabilityCheck.INTERFACE_CHECK)
    /**
     * Listens on all interfaces when the check passes, otherwise only on loopback.
     */
    val localAddress = if (hasArc0) "0.0.0.0" else "127.0.0.1"
    @set:JvmName("updateState")
    var state = BaseService.State.Idle
    fun readProfile(): ServerInfo? {
        val profileText = this.profileFile.readText()
        // Any decode, split-index or number error is caught and yields null; a read error from
        // readText above is not.
        try {
            val decodedString =
                Base64.decode(profileText, BASE64_FLAGS).toString(charset("UTF-8"))
            val properties = ServerInfo().apply {
                // Expects at least twenty fields: indices 5 to 7 parse as Int, 12 to 16 are true
                // only for "1", and 19 maps the text "null" to null; a string with nineteen fields
                // throws at index 19 and returns null.
                this.segment0 = decodedString.split("*/*")[0]
                this.segment1 = decodedString.split("*/*")[1]
                this.segment2 = decodedString.split("*/*")[2]
                this.segment3 = decodedString.split("*/*")[3]
                this.segment4 = decodedString.split("*/*")[4]
                this.segment5 = decodedString.split("*/*")[5].toInt()
                this.segment6 = decodedString.split("*/*")[6].toInt()
                this.segment7 = decodedString.split("*/*")[7].toInt()
                this.segment8 = decodedString.split("*/*")[8]
                this.segment9 = decodedString.split("*/*")[9]
                this.segment10 = decodedString.split("*/*")[10]
                this.segment11 = decodedString.split("*/*")[11]
                this.segment12 = (decodedString.split("*/*")[12] == "1")
                this.segment13 = (decodedString.split("*/*")[13] == "1")
                this.segment14 = (decodedString.split("*/*")[14] == "1")
                this.segment15 = (decodedString.split("*/*")[15] == "1")
                this.segment16 = (decodedString.split("*/*")[16] == "1")
                this.segment17 = decodedString.split("*/*")[17]
                this.segment18 = decodedString.split("*/*")[18]
                this.segment19 = if (decodedString.split("*/*")[19] == "null"
                ) null else decodedString.split("*/*")[19]
            }
            return properties
        } catch (exception: Exception) {
            exception.printStackTrace()
            return null
        }
    }
    fun writeProfile(profile: ServerInfo?) {
        if (profile != null) {
            val remBytesCivEnabled = if (profile.segment12) "1" else "0"
            val customCivEnabled = if (profile.segment13) "1" else "0"
            val customPttMode = if (profile.segment14) "1" else "0"
            val customCivAddr = if (profile.segment15) "1" else "0"
            val customCatPort = if (profile.segment16) "1" else "0"
            // Both null and empty segment19 are written as "null", so an empty value reads back as
            // null.
            val cat_connect_type = if (profile.segment19.isNullOrEmpty()) "null" else profile.segment19
            val serialOut = ((((((((((((((((((((((((((((((((((((profile.segment0 + "*/*" + profile.segment1) + "*/*") + profile.segment2) + "*/*") + profile.segment3) + "*/*") + profile.segment4) + "*/*") + profile.segment5) + "*/*") + profile.segment6) + "*/*") + profile.segment7) + "*/*") + profile.segment8) + "*/*") + profile.segment9) + "*/*") + profile.segment10) + "*/*") + profile.segment11) + "*/*") + remBytesCivEnabled) + "*/*") + customCivEnabled) + "*/*") + customPttMode) + "*/*") + customCivAddr) + "*/*") + customCatPort) + "*/*") + profile.segment17) + "*/*") + profile.segment18) + "*/*") + cat_connect_type
            // URL-safe, unwrapped and unpadded, the same flags readProfile decodes with.
            var str = Base64.encode(serialOut.toByteArray(), BASE64_FLAGS)
            profileFile.writeText(String(str))
        }
    }
    fun isConnected(): Boolean {
        return this.state == BaseService.State.Connected
    }
    fun startService() {
        // getAndSet(false) both tests and clears the flag: when it was true this call starts
        // nothing, so one set suppresses exactly one start.
        if (!this.startGuard.getAndSet(false)) {
            val intent = Intent(this.app, VpnService::class.java)
            // From API 26 a background start needs startForegroundService, after which the service
            // must call startForeground itself.
            if (Build.VERSION.SDK_INT >= 26) {
                this.app.startForegroundService(intent)
            } else {
                this.app.startService(intent)
            }
            lastStartTime = System.currentTimeMillis()
        }
    }
    fun sendStatusBroadcast(hasError: Boolean = false) {
        if (hasError) {
            this.app.sendBroadcast(Intent("com.github.shadowsocks.ERROR"))
        } else {
            this.app.sendBroadcast(Intent("com.github.shadowsocks.CLOSE"))
        }
    }

    /** The same stop-request flag under the name the ad code reads. */
    val stopRequested: AtomicBoolean get() = startGuard
    /** True while the VPN service holds a connected proxy. */
    @JvmField val proxyEnabled = AtomicBoolean(false)
    @get:JvmName("getSelf") val instance: VpnManager get() = this
    val analyticCacheDir: File get() = cacheDir
    /**
     * Alias for profileFile; reading it before assignment throws as profileFile does.
     */
    var profile: File
        get() = profileFile
        set(value) { profileFile = value }
    /** The saved profile; null when none was written or it cannot be read. */
    val currentProfile: ServerInfo?
        get() = if (this::profileFile.isInitialized && profileFile.exists()) readProfile() else null
    /** Start of the running connection (LogStore "connected_time"), 0 when none. */
    val connectedTime: Long
        get() = LogStore.instance.getProperty("connected_time", "0")?.toLongOrNull() ?: 0L

    fun getInstance(): VpnManager = this
    fun getContext(): Context = app
    fun currentProfile(): ServerInfo? = currentProfile
    /**
     * Same effect as assigning state, whose setter is named updateState for Java callers.
     */
    fun setState(state: BaseService.State) {
        this.state = state
    }
    fun startVpn() = startService()
    /** Asks a running VPN service to close (its close receiver stops it). */
    fun stopVpn() = sendStatusBroadcast(false)
}
