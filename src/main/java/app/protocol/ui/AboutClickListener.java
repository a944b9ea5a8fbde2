/*
 * Click handler for the about screen. The view with id upgrade_close runs the activity's back
 * handler, and any other view passes the app's own package name to FeedbackHelper.openInPlayStore.
 */
package app.protocol.ui;

import android.view.View;

import app.util.FeedbackHelper;


import tools.soldelor.proxy.free.slide.AboutActivity;

import unlimited.securevpn.freevpn.R;

public final class AboutClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        if (it.getId() == R.id.upgrade_close) {
            activity.backHandler.handle();
        } else {
            FeedbackHelper helper = FeedbackHelper.shared;
            String packageName = activity.getPackageName();
            helper.openInPlayStore(packageName);
        }

    }
}
