package app.protocol.ui;

import android.view.View;

import tools.soldelor.proxy.free.slide.IPActivity;

/**
 * The type Ip back click listener.
 */
final public class IPBackClickListener implements View.OnClickListener {
    public final IPActivity activity;

    /**
     * Instantiates a new Ip back click listener.
     *
     * @param activity the activity
     */
    public IPBackClickListener(IPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Clicking behaves exactly like the system back key, including any override in the
        // activity.
        activity.onBackPressed();
    }
}
