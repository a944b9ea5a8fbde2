/*
 * Click handler that finishes the held CleanActivity on any click. The clicked view is ignored, so
 * one instance can serve several views.
 */
package app.clean.scan;

import android.view.View;

import tools.nownetmobi.proxy.free.tools.clean.CleanActivity;

public final class CleanScanClickListener implements View.OnClickListener {
    public final CleanActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public CleanScanClickListener(CleanActivity activity) {
        this.activity = activity;
    }
}
