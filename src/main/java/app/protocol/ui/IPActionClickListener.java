package app.protocol.ui;

import android.view.View;

import tools.soldelor.proxy.free.slide.IPActivity;

/**
 * The type Ip action click listener.
 */
public final class IPActionClickListener implements View.OnClickListener {
    public final IPActivity activity;

    /**
     * Instantiates a new Ip action click listener.
     *
     * @param activity the activity
     */
    public IPActionClickListener(IPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        IPActivity activity = this.activity;
        int noRequest = IPActivity.NO_REQUEST;
        // Any click restarts loading; the clicked view is ignored.
        activity.startLoading();
    }
}
