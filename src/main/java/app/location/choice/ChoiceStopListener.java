/*
 * Click handler for the choice screen that hides the speed ad view, shows the loading layout and
 * broadcasts the stop-VPN action through ReceiverRegistry. One second later it runs a TaskRunnable
 * built with this listener.
 */
package app.location.choice;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;
import app.broadcast.ReceiverRegistry;
import tools.soldelor.proxy.free.location.ui.ChoiceActivity;

import unlimited.securevpn.freevpn.R;
import unnamed.TaskRunnable;

public final class ChoiceStopListener implements View.OnClickListener {
    public final ChoiceActivity activity;
    public final ChoiceReloadAction reconnectTask;

    public ChoiceStopListener(ChoiceActivity choiceActivity, ChoiceReloadAction reconnect) {
        this.activity = choiceActivity;
        this.reconnectTask = reconnect;
    }

    @Override
    public final void onClick(View view) {
        View view2 = this.activity.speedAdView;
        if (view2 != null) {
            view2.setVisibility(8);
            // layout_loading must exist in the current layout, because a null result fails the
            // check below.
            RelativeLayout relativeLayout = (RelativeLayout) this.activity.findCachedView(R.id.layout_loading);
            Intrinsics.checkNotNullExpressionValue(relativeLayout, "layout_loading");
            relativeLayout.setVisibility(0);
            ReceiverRegistry.instance.sendAction("com.darkmagic.android.framework.message.event.ACTION_stop_vpn");
            // new Handler() uses the calling thread's looper, so the task runs on the UI thread
            // 1000 ms after the stop action was sent.
            new Handler().postDelayed(new TaskRunnable(8, this), 1000L);
            return;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
