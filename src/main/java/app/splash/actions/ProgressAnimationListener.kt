/*
 * Copies a ValueAnimator's animated value onto the splash activity's tv_slogan TextProgress on
 * every animation frame.
 */
package app.splash.actions

import android.animation.ValueAnimator
import tools.soldelor.proxy.free.home.ui.SplashActivity
import tools.soldelor.proxy.free.home.view.TextProgress
import unlimited.securevpn.freevpn.R

class ProgressAnimationListener(
    private val activity: SplashActivity,
    duration: Long,
    useAd: Boolean,
    onComplete: () -> Unit
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The cast requires an animator built with float values; any other value type throws
        // ClassCastException.
        val progress = animation.animatedValue as Float
        activity.findViewById<TextProgress>(R.id.tv_slogan).setProgress(progress)
    }
}
