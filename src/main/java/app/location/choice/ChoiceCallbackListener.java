/*
 * Click handler for the choice screen that hides its placeholder view and then runs the given
 * callback.
 */
package app.location.choice;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import tools.soldelor.proxy.free.location.ui.ChoiceActivity;

public final class ChoiceCallbackListener implements View.OnClickListener {
    public final ChoiceActivity activity;
    public final Function0<Unit> callback;

    public ChoiceCallbackListener(ChoiceActivity choiceActivity, Function0<Unit> function0) {
        this.activity = choiceActivity;
        this.callback = function0;
    }

    @Override
    public final void onClick(View view) {
        // A null placeholder view makes throwNpe throw a NullPointerException, so the callback
        // runs only after the view was hidden.
        View view2 = this.activity.placeholderView;
        if (view2 != null) {
            view2.setVisibility(8);
            this.callback.invoke();
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
