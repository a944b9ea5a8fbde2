/*
 * Supplies the Application used for device storage: the app itself below API 24, otherwise wrapped
 * in DeviceStorageApp.
 */
package app.vpn.core

import android.app.Application
import android.os.Build
import com.soldelor.proxy.connect.utils.DeviceStorageApp

object DeviceStorageProvider : () -> Application {
    override fun invoke(): Application {
        return if (Build.VERSION.SDK_INT < 24) {
            VpnManager.app
        } else {
            DeviceStorageApp(VpnManager.app)
        }
    }
}
