/*
 * Click listener that hides the activity's network tip view on click, and does nothing if that
 * view is absent.
 */
package app.location.choice;

import android.view.View;

import tools.soldelor.proxy.free.location.ui.ChoiceActivity;

public final class HideViewClickListener implements View.OnClickListener {
    public final ChoiceActivity activity;

    public HideViewClickListener(ChoiceActivity choiceActivity) {
        this.activity = choiceActivity;
    }

    @Override
    public final void onClick(View view) {
        View tipView = this.activity.networkTipView;
        if (tipView != null) {
            // 8 is View.GONE, so the tip also gives up its layout space.
            tipView.setVisibility(8);
        }
    }
}
