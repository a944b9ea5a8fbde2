/*
 * Click handler for the choice screen that hides its speed ad view.
 */
package app.location.choice;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import tools.soldelor.proxy.free.location.ui.ChoiceActivity;

public final class ChoiceCloseListener implements View.OnClickListener {
    public final ChoiceActivity activity;

    public ChoiceCloseListener(ChoiceActivity choiceActivity) {
        this.activity = choiceActivity;
    }

    @Override
    public final void onClick(View view) {
        // The view must be set before a click, because a null view makes throwNpe throw a
        // NullPointerException.
        View view2 = this.activity.speedAdView;
        if (view2 != null) {
            view2.setVisibility(8);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
