package app.vpn.client.core.applock.locker.service

import android.content.Intent

/**
 * The intent that starts the lock service, stored once app lock is on.
 */
object LockServiceLauncher {
    @JvmField
    var serviceIntent: Intent? = null
}
