/*
 * Dialog listener for feedback. An action with z true asks the presenter to refresh the main
 * screen. Clicking the contact-us or email text opens FeedbackActivity with device details built
 * from the stored contact info.
 */
package app.splash.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import app.dialog.DialogListener;
import app.util.FeedbackHelper;
import org.jetbrains.annotations.Nullable;

import tools.soldelor.proxy.free.slide.FeedbackActivity;

import unlimited.securevpn.freevpn.R;
import unnamed.ActivityActions;

public final class FeedbackDialogListener implements DialogListener {
    public final Activity activity;
    public final String contactInfo;
    public final MainPresenter host;

    public FeedbackDialogListener(MainPresenter dialogHost, Activity activity2, String str) {
        this.host = dialogHost;
        this.activity = activity2;
        this.contactInfo = str;
    }

    @Override
    public void onAction(@Nullable Dialog dialog, boolean z) {
        if (z) {
            this.host.invokeAction(ActivityActions.Companion.getREFRESH_MAIN());
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onLinkClick(@Nullable String str) {
        // Nothing opens once the activity is finishing or destroyed, so no screen is started from
        // an activity that is going away.
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        // The clicked text is compared with two string resources. TextUtils.equals returns false
        // for a null str, so any other link is ignored.
        if (TextUtils.equals(str, this.activity.getString(R.string.contact_us_small)) || TextUtils.equals(str, this.activity.getString(R.string.home_email))) {
            Intent intent = new Intent(this.activity, FeedbackActivity.class);
            intent.putExtra("errorInfo", FeedbackHelper.shared.buildDeviceInfo(this.activity, this.contactInfo));
            this.activity.startActivity(intent);
        }
    }
}
