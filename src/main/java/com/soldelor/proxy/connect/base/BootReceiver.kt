package com.soldelor.proxy.connect.base

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.vpn.core.VpnManager

/** Starts the VPN again with the saved profile once the device has booted, when the user asked for it. */
class BootReceiver : BroadcastReceiver() {
    companion object {
        private val componentName by lazy { ComponentName(VpnManager.app, BootReceiver::class.java) }

        /** Whether the receiver is enabled in the package manager (pref persist_across_reboot). */
        var enabled: Boolean
            get() = VpnManager.app.packageManager.getComponentEnabledSetting(componentName) ==
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            set(value) = VpnManager.app.packageManager.setComponentEnabledSetting(componentName,
                    if (value) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    else PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val locked = intent.action == Intent.ACTION_LOCKED_BOOT_COMPLETED
        if (intent.action != Intent.ACTION_BOOT_COMPLETED && !locked) return
        if (VpnManager.currentProfile != null) VpnManager.startService()
    }
}
