package app.permission.base

import com.matrix.framework.ui.permission.PermissionSettingsDialog

/**
 * What a PermissionRequester reports to: the permissions granted and denied for a request, and a
 * chance to word the app-settings dialog offered for permanently denied ones.
 */
interface PermissionCallback {
    fun onPermissionsGranted(requestCode: Int, perms: List<String>)

    fun onPermissionsDenied(requestCode: Int, perms: List<String>)

    fun configureSettingsDialog(perms: List<String>, builder: PermissionSettingsDialog.Builder)
}
