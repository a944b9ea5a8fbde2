package app.remover.ui;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsManager;

import tools.nownetmobi.proxy.free.tools.remover.EraserChooseActivity;

import unlimited.securevpn.freevpn.R;

public final class EraserClickListener implements View.OnClickListener {
    public final EraserChooseActivity activity;

    @Override
    public final void onClick(View view) {
        AnalyticsManager.Companion.getInstance().logEvent("remover_eraser");
        // Without permission this click only asks for it. The picker is not opened on this click.
        if (!activity.hasStoragePermissions()) {
            activity.requestStoragePermissions();
        } else {
            Intent intent_upload = new Intent();
            intent_upload.setType("image/*");
            intent_upload.setAction(Intent.ACTION_PICK);
            // Code 118 separates this pick from the editor button's pick, which uses 119, when the
            // result comes back to the same activity.
            activity.startActivityForResult(Intent.createChooser(intent_upload,
                    activity.getResources().getString(R.string.select_picture)), 118);
        }
    }

    public EraserClickListener(EraserChooseActivity activity) {
        this.activity = activity;
    }
}
