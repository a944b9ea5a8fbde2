/*
 * Starts cleaning from a button click. On API 23 and later it requests storage read and write
 * permissions with request code 0. Below that it calls startCleaning directly, because those
 * permissions are granted at install.
 */
package app.clean.scan;

import android.Manifest;
import android.os.Build;
import android.view.View;

import app.analytics.AnalyticsManager;

import tools.nownetmobi.proxy.free.tools.clean.CleanActivity;

public final class CleanStartClickListener implements View.OnClickListener {
    public final CleanActivity activity;

    @Override
    public final void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On this path nothing starts here. The permission result comes back to the activity's
            // permission-result callback with request code 0.
            activity.requestPermissions(
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    0
            );
        } else {
            activity.startCleaning();
        }
        // This runs after both branches, so the event is logged even when the user later denies
        // permission.
        AnalyticsManager.Companion.getInstance().logEvent("cleaner_startclean");
    }

    public CleanStartClickListener(CleanActivity activity) {
        this.activity = activity;
    }
}
