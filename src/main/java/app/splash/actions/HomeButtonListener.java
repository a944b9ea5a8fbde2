/*
 * Click handler that hides the topmost visible view of the home screen's ViewStack.
 */
package app.splash.actions;

import android.view.View;

import tools.soldelor.proxy.free.home.ui.MainActivity;

public final class HomeButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public HomeButtonListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // The boolean result, which is false when nothing was hidden, is ignored.
        this.activity.viewStack.hideTopView();
    }
}
