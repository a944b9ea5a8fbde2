/*
 * Animator listener that runs the given function when an animation ends, unless it was cancelled
 * first. The constructor keeps only that function.
 */
package app.splash.actions;

import android.animation.Animator;

import app.animation.AnimatorEndAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.Nullable;

import tools.soldelor.proxy.free.home.ui.SplashActivity;

public final class SplashAnimationEndListener extends AnimatorEndAdapter {
    public boolean cancelled;
    public final Function0<Unit> onEnd;

    public SplashAnimationEndListener(SplashActivity splashActivity, long j, boolean z, Function0<Unit> function0) {
        this.onEnd = function0;
    }

    @Override
    public void onAnimationCancel(@Nullable Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel, so this flag is what stops onEnd
        // after a cancel. It is never reset, so later ends also skip onEnd.
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(@Nullable Animator animator) {
        Function0<Unit> function0;
        if (!this.cancelled && (function0 = this.onEnd) != null) {
            Unit result = function0.invoke();
        }
    }
}
