/*
 * Switch listener for LockerPermissionsActivity that acts only when a switch is turned on. It
 * checks one permission and, if that permission is not granted, logs an analytics event and opens
 * the system settings screen where the user can grant it. Mode 0 covers usage-stats access and
 * mode 1 covers drawing over other apps. Turning a switch off does nothing, and any mode other
 * than 0 or 1 throws.
 */
package unnamed

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.CompoundButton
import app.analytics.AnalyticsManager
import tools.nownetmobi.proxy.free.tools.applock.ui.permissions.LockerPermissionsActivity

class PermissionSwitchListener(private val mode: Int, private val target: Any?) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (this.mode) {
            0 -> {
                if (isChecked) {
                    val activity = this.target as LockerPermissionsActivity
                    var hasPermission = true
                    try {
                        val packageManager = activity.packageManager
                        val appInfo = packageManager.getApplicationInfo(activity.packageName, 0)
                        val appOps = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                        // checkOpNoThrow returns a mode value instead of throwing. Only
                        // MODE_ALLOWED counts as granted, so MODE_DEFAULT, MODE_IGNORED and
                        // MODE_ERRORED all lead to the settings screen.
                        val mode = appOps.checkOpNoThrow("android:get_usage_stats", appInfo.uid, appInfo.packageName)
                        hasPermission = mode == AppOpsManager.MODE_ALLOWED
                    } catch (e: PackageManager.NameNotFoundException) {
                        // If the app cannot look up its own package, the permission is treated as
                        // missing and the settings screen still opens.
                        hasPermission = false
                    }
                    if (!hasPermission) {
                        val logEvent = AnalyticsManager.getInstance()
                        logEvent.logEvent("applock_allow_status")
                        val usageIntent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                        (this.target as LockerPermissionsActivity).startActivity(usageIntent)
                    }
                }
            }
            1 -> {
                if (isChecked) {
                    val activity = this.target as LockerPermissionsActivity
                    var hasPermission = true
                    // Below Android M, overlay permission is granted at install, so hasPermission
                    // stays true and no settings screen opens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        hasPermission = Settings.canDrawOverlays(activity)
                    }
                    if (!hasPermission) {
                        val logEvent = AnalyticsManager.getInstance()
                        logEvent.logEvent("applock_allow_up")
                        val pkgName = activity.packageName
                        val overlayUri = "package:$pkgName"
                        // The settings screen is opened for this package only, and request code
                        // 123 identifies the result when the activity receives it back.
                        activity.startActivityForResult(Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(overlayUri)), 123)
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
