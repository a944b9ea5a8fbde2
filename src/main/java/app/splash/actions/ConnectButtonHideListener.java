/*
 * Click handler for the home screen that hides the disconnect dialog view and then calls
 * disconnect with the tag big-connect-button.
 */
package app.splash.actions;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import tools.soldelor.proxy.free.home.ui.MainActivity;

public final class ConnectButtonHideListener implements View.OnClickListener {
    public final MainActivity activity;

    public ConnectButtonHideListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // A null view throws a NullPointerException before disconnect is called, so the view must
        // be set first.
        View view2 = this.activity.disconnectDialogView;
        if (view2 != null) {
            view2.setVisibility(8);
            this.activity.disconnect(false, "big-connect-button");
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
