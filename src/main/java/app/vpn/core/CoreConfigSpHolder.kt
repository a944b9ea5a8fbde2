package app.vpn.core

import android.content.Context
import android.content.SharedPreferences

/**
 * The private constructor means no instance can be made from outside; the settings are the companion.
 */
class CoreConfigSpHolder private constructor() {
    companion object {
        /** The VPN core's own settings (e.g. persist_across_reboot), kept in device storage. */
        val instance: SharedPreferences by lazy {
            VpnManager.deviceStorage.getSharedPreferences("core_config", Context.MODE_PRIVATE)
        }
    }
}
