/*
 * Click handler that hides the protocol dialog view and calls selectProtocol again, passing true
 * and the proxy mode already stored in ProfileConfig.
 */
package app.splash.actions;

import android.view.View;

import app.config.ProfileConfig;
import kotlin.jvm.internal.Intrinsics;
import tools.soldelor.proxy.free.home.ui.MainActivity;

public final class ReconnectListener implements View.OnClickListener {
    public final MainActivity activity;

    public ReconnectListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // A null view throws a NullPointerException before the protocol is selected.
        View view2 = this.activity.protocolDialogView;
        if (view2 != null) {
            view2.setVisibility(8);
            this.activity.selectProtocol(ProfileConfig.PreferenceHolder.getInstance().getProxyMode(), true);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
