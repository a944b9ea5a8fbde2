/*
 * Animator listener base with empty start, repeat and cancel callbacks, so subclasses only
 * implement onAnimationEnd to react when an animation finishes.
 */
package app.animation;

import android.animation.Animator;

import org.jetbrains.annotations.Nullable;

public abstract class AnimatorEndAdapter implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(@Nullable Animator animation) {

    }

    @Override
    public void onAnimationRepeat(@Nullable Animator animation) {

    }

    @Override
    public void onAnimationCancel(@Nullable Animator animation) {

    }
}
