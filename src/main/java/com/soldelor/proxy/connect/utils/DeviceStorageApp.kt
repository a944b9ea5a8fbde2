package com.soldelor.proxy.connect.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

/**
 * The application seen through device-protected storage, so the VPN core can read and write its
 * files before the user unlocks the device after a boot.
 */
@SuppressLint("Registered")
class DeviceStorageApp(context: Context) : Application() {
    init {
        attachBaseContext(context.createDeviceProtectedStorageContext())
    }

    override fun getApplicationContext(): Context = this
}
