/*
 * Builds the lock screen for one locked app and checks each finished drawing against the stored
 * pattern. The binding is inflated without a parent, so the caller attaches view itself. The
 * listener is registered during construction, so drawings are checked from the start. A match
 * hands this overlay to onUnlocked so the caller can take it down.
 */
package tools.nownetmobi.proxy.free.tools.applock.service

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.LockBinding
import app.proxy.client.core.lock.pattern.view.model.dot.PatternDot
import app.util.AppUtils
import com.andrognito.patternlockview.PatternLockView
import com.andrognito.patternlockview.listener.PatternLockViewListener
import unlimited.securevpn.freevpn.R

/**
 * The lock shown over a locked app: the app's icon and the pattern pad. The right pattern calls
 * onUnlocked; a wrong one is shown in red and cleared.
 */
class LockOverlayView(
    context: Context,
    val packageName: String,
    private val pattern: List<PatternDot>,
    private val onUnlocked: (LockOverlayView) -> Unit
) : PatternLockViewListener {
    val binding: LockBinding = LockBinding.inflate(LayoutInflater.from(context))
    val view: View
        get() = binding.rootView

    init {
        binding.title.setText(R.string.draw_pattern)
        try {
            // getApplicationIcon throws when the package isn't installed, so the catch falls back
            // to the locked-status icon.
            binding.avatar.setImageDrawable(context.packageManager.getApplicationIcon(packageName))
        } catch (e: Exception) {
            binding.avatar.setImageResource(R.drawable.ic_app_status_locked)
        }
        binding.patternLock.addPatternLockListener(this)
    }

    override fun onComplete(pattern: List<PatternLockView.Dot>) {
        // Library dots are converted to PatternDot before the compare; list equality needs the
        // same dots in the same order.
        if (AppUtils.convertToPatternDots(pattern) == this.pattern) {
            onUnlocked(this)
        } else {
            binding.title.setText(R.string.wrong_pattern)
            binding.patternLock.setWrong(true)
        }
    }

    override fun onStarted() {}

    override fun onProgress(progressPattern: List<PatternLockView.Dot>) {}

    override fun onCleared() {}
}
