package app.util

import android.content.Context

/** The device id, under the name the usage report reads it by. */
object DeviceInfo {
    fun from(context: Context): String = AppUtils.getDeviceId(context)
}
