package app.proxy.free.core.tools.applock.service

import android.content.Intent
import app.vpn.client.core.applock.locker.service.LockServiceLauncher

/** The lock service's intent, under the name the app lock entry sets it by. */
object AppLockIntents {
    var intent: Intent?
        get() = LockServiceLauncher.serviceIntent
        set(value) {
            LockServiceLauncher.serviceIntent = value
        }
}
