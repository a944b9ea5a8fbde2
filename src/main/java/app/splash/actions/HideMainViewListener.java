/*
 * Click handler for the home screen that hides the disconnect dialog view and does nothing else.
 */
package app.splash.actions;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import tools.soldelor.proxy.free.home.ui.MainActivity;

public final class HideMainViewListener implements View.OnClickListener {
    public final MainActivity activity;

    public HideMainViewListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // If the view is null, throwNpe throws a NullPointerException instead.
        View view2 = this.activity.disconnectDialogView;
        if (view2 != null) {
            view2.setVisibility(8);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
