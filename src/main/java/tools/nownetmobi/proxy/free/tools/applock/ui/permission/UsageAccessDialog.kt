/*
 * Shows a dialog whose button opens the system usage-access settings page.
 */
package tools.nownetmobi.proxy.free.tools.applock.ui.permission

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.binding.DialogBinding

/**
 * Explains why usage access is needed and opens its settings page.
 */
class UsageAccessDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogBinding.inflate(inflater, container, false)
        // Dismissing right after starting the settings page means the dialog is already gone when
        // the user comes back.
        binding.button.setOnClickListener {
            startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
            dismiss()
        }
        return binding.rootView
    }
}
