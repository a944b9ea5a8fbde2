/*
 * Shows one switch per lock permission and re-reads both each time the screen resumes, which
 * covers coming back from a settings page. Once both are granted it moves on to the app list.
 */
package tools.nownetmobi.proxy.free.tools.applock.ui.permissions

import android.content.Intent
import android.widget.Switch
import app.vpn.client.core.applock.locker.permission.LockerPermissionHelper
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import tools.nownetmobi.proxy.free.tools.applock.ui.security.AppLockListActivity
import unlimited.securevpn.freevpn.R
import unnamed.PermissionSwitchListener

/**
 * Asks for usage access and for drawing over other apps; once both are held the app list opens.
 */
class LockerPermissionsActivity : DarkmagicAppCompatActivity() {
    override fun getLayoutId(): Int = R.layout.activity_locker_permissions

    override fun onResume() {
        super.onResume()
        // Checked in onResume rather than onCreate, so a grant made in settings is seen as soon as
        // the user returns.
        if (LockerPermissionHelper.hasPermissions(this)) {
            startActivity(Intent(this, AppLockListActivity::class.java))
            finish()
            return
        }
        bindSwitch(R.id.switch_usage_access, LockerPermissionHelper.hasUsageAccess(this), PermissionSwitchListener(0, this))
        bindSwitch(R.id.switch_overlay, LockerPermissionHelper.canDrawOverlays(this), PermissionSwitchListener(1, this))
    }

    private fun bindSwitch(id: Int, granted: Boolean, listener: PermissionSwitchListener) {
        val switch = findViewById<Switch>(id)
        // The listener is removed before isChecked is set, so the programmatic change doesn't fire
        // it; a granted switch is also disabled.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = granted
        switch.isEnabled = !granted
        switch.setOnCheckedChangeListener(listener)
    }
}
