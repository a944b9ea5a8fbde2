/*
 * Click handler that hides the protocol dialog view, stores serverId as the new proxy mode and
 * then disconnects with the tag big-connect-button.
 */
package app.splash.actions;

import android.view.View;

import app.config.ProfileConfig;
import kotlin.jvm.internal.Intrinsics;
import tools.soldelor.proxy.free.home.ui.MainActivity;

public final class ServerSelectListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String serverId;

    public ServerSelectListener(MainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.serverId = str;
    }

    @Override
    public final void onClick(View view) {
        View view2 = this.activity.protocolDialogView;
        if (view2 != null) {
            view2.setVisibility(8);
            // The mode is saved before disconnect is called, so it is already stored when
            // disconnect runs.
            ProfileConfig.PreferenceHolder.getInstance().setProxyMode(this.serverId);
            this.activity.disconnect(false, "big-connect-button");
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
