/*
 * Copies each animated float into the button's animProgress and invalidates the button so it
 * redraws at the new value. Modes 0 and 1 behave the same, and any other mode throws.
 */
package unnamed

import android.animation.ValueAnimator
import tools.nownetmobi.proxy.free.home.view.ConnectBtn

class ConnectBtnAnimListener(val mode: Int, private val target: ConnectBtn) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        if (mode != 0) {
            if (mode != 1) throw NullPointerException()

            val value = animator.animatedValue as Float
            target.animProgress = value
            target.invalidate()
        } else {
            val value = animator.animatedValue as Float
            target.animProgress = value
            target.invalidate()
        }
    }
}
