/*
 * Hosts the pattern pad and hands each finished drawing to CreateNewPatternViewModel, whose stage
 * code picks the prompt shown. The view model keeps the first drawing, so this screen only sets
 * text and clears the pad. On SAVED it sets RESULT_OK and finishes; only when it was started for a
 * result does it open the next screen before finishing.
 */
package tools.nownetmobi.proxy.free.tools.applock.ui.newpattern

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.binding.PatternScreenBinding
import app.vpn.client.core.applock.locker.permission.LockerPermissionHelper
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.listener.PatternLockViewListener
import tools.nownetmobi.proxy.free.tools.applock.ui.LockerBaseActivity
import tools.nownetmobi.proxy.free.tools.applock.ui.permissions.LockerPermissionsActivity
import tools.nownetmobi.proxy.free.tools.applock.ui.security.AppLockListActivity
import unlimited.securevpn.freevpn.R

/**
 * Draw a new unlock pattern twice. Started for a result by the app lock entry, it goes on to the
 * permission screen or the app list once saved; from the list it just closes.
 */
class CreateNewPatternActivity : LockerBaseActivity<CreateNewPatternViewModel>(), PatternLockViewListener {
    lateinit var binding: PatternScreenBinding

    override fun getViewModelClass(): Class<CreateNewPatternViewModel> = CreateNewPatternViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PatternScreenBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
        binding.title.setText(R.string.draw_pattern)
        binding.patternLock.addPatternLockListener(this)
    }

    override fun onComplete(pattern: List<PatternLockView.Dot>) {
        // Every stage except SAVED falls through to clearPattern, so the pad is empty for the next
        // try.
        when (getViewModel().onPatternDrawn(pattern)) {
            CreateNewPatternViewModel.TOO_SHORT -> binding.title.setText(R.string.pattern_too_short)
            CreateNewPatternViewModel.FIRST_DONE -> binding.title.setText(R.string.draw_pattern_again)
            CreateNewPatternViewModel.MISMATCH -> binding.title.setText(R.string.pattern_mismatch)
            CreateNewPatternViewModel.SAVED -> {
                setResult(Activity.RESULT_OK)
                // callingActivity is non-null only when this screen was started with
                // startActivityForResult; otherwise the screen just finishes.
                if (callingActivity != null) {
                    // With both lock permissions already held, the permission screen is skipped
                    // and the app list opens directly.
                    val next = if (LockerPermissionHelper.hasPermissions(this)) AppLockListActivity::class.java
                    else LockerPermissionsActivity::class.java
                    startActivity(Intent(this, next))
                }
                finish()
                // Returns here so clearPattern isn't called on a finishing screen.
                return
            }
        }
        binding.patternLock.clearPattern()
    }

    override fun onStarted() {}

    override fun onProgress(progressPattern: List<PatternLockView.Dot>) {}

    override fun onCleared() {}
}
