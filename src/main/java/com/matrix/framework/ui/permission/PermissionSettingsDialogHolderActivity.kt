/*
 * Holds the "open settings" offer while it is on screen. The offer arrives in the start intent,
 * and the activity closes at once if it is missing. Pressing the positive button starts the
 * app-details settings screen for a result. When that screen returns, its result is passed on
 * unchanged and this activity finishes. Pressing the negative button reports RESULT_CANCELED.
 */
package com.matrix.framework.ui.permission

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows a PermissionSettingsDialog: the positive button opens this app's settings screen, the
 * negative one gives up; either way the result goes back to whoever started this activity.
 */
class PermissionSettingsDialogHolderActivity : AppCompatActivity() {
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one the starting side used when it put the offer in the intent.
        val settings = intent.getParcelableExtra<PermissionSettingsDialog>("extra_app_settings")
        if (settings == null) {
            finish()
            return
        }
        // The dialog cannot be cancelled, so only its two buttons close it and set a result.
        dialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(settings.title)
            .setMessage(settings.rationale)
            .setPositiveButton(settings.positiveButtonText) { _, _ ->
                val open = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", packageName, null))
                // The settings screen is started for a result so that onActivityResult runs when
                // the user comes back, which ends this activity.
                startActivityForResult(open, SETTINGS_REQUEST)
            }
            .setNegativeButton(settings.negativeButtonText) { _, _ ->
                setResult(RESULT_CANCELED)
                finish()
            }
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whatever result the settings screen gave is handed on as this activity's own result.
        setResult(resultCode, data)
        finish()
    }

    override fun onDestroy() {
        // Dismissing the dialog here keeps it from outliving its window when the activity is
        // destroyed.
        dialog?.dismiss()
        super.onDestroy()
    }

    companion object {
        private const val SETTINGS_REQUEST = 7534
    }
}
