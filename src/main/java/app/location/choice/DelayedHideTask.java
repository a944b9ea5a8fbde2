/*
 * Runnable that resets part of the choice screen's UI. It passes false to the activity's
 * pointer-animation and speed-button setters and refreshes the list's item manager. When delayHide
 * is set, it also posts a follow-up TaskRunnable 100 ms later.
 */
package app.location.choice;

import android.os.Handler;

import tools.soldelor.proxy.free.location.ui.ChoiceActivity;

import unnamed.TaskRunnable;

public final class DelayedHideTask implements Runnable {
    public final ChoiceActivity activity;
    public final boolean delayHide;
    public final boolean resetOnEnd;

    public DelayedHideTask(ChoiceActivity choiceActivity, boolean delayHide, boolean resetOnEnd) {
        this.activity = choiceActivity;
        this.delayHide = delayHide;
        this.resetOnEnd = resetOnEnd;
    }

    @Override
    public final void run() {
        ChoiceActivity.setPointerAnimation(this.activity, false);
        this.activity.adapter.itemManager.refresh();
        ChoiceActivity.setSpeedButtonsEnabledDefault(this.activity, false, 1);
        if (this.delayHide) {
            // new Handler() binds to the calling thread's Looper, so run must execute on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new TaskRunnable(9, this), 100);
        }
    }
}
