/*
 * Checks runtime permissions held by an Activity host and reports them to a PermissionCallback as
 * granted or denied lists. requestPermissions only checks the current state; it does not show the
 * system prompt. When a denied permission no longer needs a rationale, it stores the request code,
 * keeps both pending lists and opens the app-settings dialog. A later dispatchResults call with
 * the same code re-checks the held permissions and reports the outcome.
 */
package app.permission.base

import android.app.Activity
import android.content.Intent
import com.matrix.framework.ui.permission.PermissionSettingsDialog
import com.matrix.framework.ui.permission.PermissionSettingsDialogHolderActivity
import pub.devrel.easypermissions.EasyPermissions
import unlimited.securevpn.freevpn.R
import pub.devrel.easypermissions.helper.PermissionHelper

/**
 * The host is cast to Activity in hasPermissions and when building the helper and dialog, so any
 * other host type fails with ClassCastException at runtime.
 */
abstract class PermissionRequester<out T>(val host: T, val callback: PermissionCallback) : EasyPermissions.PermissionCallbacks {

    /**
     * These lists carry permissions across the settings-dialog round trip; they are cleared once
     * their contents are reported.
     */
    val grantedPending = ArrayList<String>()
    val deniedPending = ArrayList<String>()
    /**
     * This is set only when the settings dialog is shown, and dispatchResults ignores every other
     * code.
     */
    var pendingRequestCode: Int = 0

    var showSettingsDialog: Boolean = true

    open fun hasPermissions(vararg perms: String): Boolean {
        return EasyPermissions.hasPermissions(host as Activity, *perms)
    }

    /**
     * Example: CAMERA was granted and MIC was denied for good, so grantedPending is [CAMERA] and
     * deniedPending is [MIC]. If MIC was enabled in settings, both are reported granted; otherwise
     * CAMERA is reported granted and MIC denied.
     */
    open fun dispatchResults(requestCode: Int) {
        if (pendingRequestCode != requestCode) {
            return
        }
        // Previously granted permissions are merged in and re-checked too, in case one was revoked
        // while the user was in settings.
        if (grantedPending.isNotEmpty()) {
            deniedPending.addAll(grantedPending)
            grantedPending.clear()
        }
        val (granted, denied) = deniedPending.partition { hasPermissions(it) }
        deniedPending.clear()

        // Notify for permissions that are granted now
        if (granted.isNotEmpty()) {
            notifyGranted(requestCode, ArrayList(granted))
        }

        // Notify for permissions that were denied
        if (denied.isNotEmpty()) {
            callback.onPermissionsDenied(requestCode, ArrayList(denied))
        }
    }

    /**
     * A request in which everything is already held is reported as granted at once, with no denied
     * callback.
     */
    open fun requestPermissions(requestCode: Int, permissions: List<String>) {
        // Split the requested permissions into granted and still denied ones
        val (granted, denied) = permissions.partition { hasPermissions(it) }
        // grantedPending is not cleared here, so granted entries from an earlier request that was
        // left pending stay in the list.
        grantedPending.addAll(granted)
        deniedPending.clear()
        deniedPending.addAll(denied)

        if (deniedPending.isEmpty()) {
            // Permissions all granted!
            notifyGranted(requestCode, ArrayList(grantedPending))
            grantedPending.clear()
        } else {
            if (showSettingsDialog) {
                val helper = PermissionHelper.newInstance(host as Activity)
                // The dialog is offered only when some denied permission needs no rationale any more (denied for good). Otherwise
                // granted and denied permissions are reported right away.
                if (deniedPending.any { !helper.shouldShowRequestPermissionRationale(it) }) {
                    // The early return leaves both pending lists filled for dispatchResults to
                    // resolve under this code.
                    pendingRequestCode = requestCode

                    // Offer the settings screen for the denied permissions
                    val builder = PermissionSettingsDialog.Builder(host as Activity)
                    // The callback may set the dialog's text and buttons; only fields it leaves
                    // null or empty receive the defaults below.
                    callback.configureSettingsDialog(listOf(*deniedPending.toTypedArray()), builder)
                    builder.requestCode = requestCode
                    if (builder.rationale.isNullOrEmpty()) {
                        builder.rationale = builder.context!!.getString(R.string.rationale_ask_again)
                    }
                    if (builder.title.isNullOrEmpty()) {
                        builder.title = builder.context!!.getString(R.string.title_settings_dialog)
                    }
                    if (builder.positiveButtonText.isNullOrEmpty()) {
                        builder.positiveButtonText = builder.context!!.getString(android.R.string.ok)
                    }
                    if (builder.negativeButtonText.isNullOrEmpty()) {
                        builder.negativeButtonText = builder.context!!.getString(android.R.string.cancel)
                    }
                    // A non-positive request code is replaced by a fixed default, so the dialog
                    // always carries a positive code.
                    if (builder.requestCode <= 0) {
                        builder.requestCode = 16061
                    }
                    // The !! operators rely on the builder being created from the host Activity
                    // and on the defaults above filling every text field.
                    val dialog = PermissionSettingsDialog(
                        builder.host!!,
                        builder.context!!,
                        builder.rationale!!,
                        builder.title!!,
                        builder.positiveButtonText!!,
                        builder.negativeButtonText!!,
                        builder.requestCode
                    )
                    val intent = Intent(dialog.mContext, PermissionSettingsDialogHolderActivity::class.java)
                        .putExtra("extra_app_settings", dialog)
                    dialog.start(intent)
                    return
                }
            }

            // On this path granted permissions are reported before denied ones, and both lists are
            // empty when the method returns.
            if (grantedPending.isNotEmpty()) {
                notifyGranted(requestCode, ArrayList(grantedPending))
                grantedPending.clear()
            }

            callback.onPermissionsDenied(requestCode, ArrayList(deniedPending))
            deniedPending.clear()
        }
    }

    /**
     * This is an open hook, so subclasses can intercept or filter grants before they reach the
     * callback.
     */
    open fun notifyGranted(requestCode: Int, list: List<String>) {
        callback.onPermissionsGranted(requestCode, list)
    }

    /**
     * The system result is handed to EasyPermissions, which sorts it and calls this object's
     * granted and denied callbacks.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
