/*
 * Editor button handler. It mirrors the eraser button but logs remover_editor and starts the image
 * pick with request code 119. That way the shared activity can tell which button started the
 * picker.
 */
package app.remover.ui;

import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsManager;

import tools.nownetmobi.proxy.free.tools.remover.EraserChooseActivity;

import unlimited.securevpn.freevpn.R;

public final class EraserEditorClickListener implements View.OnClickListener {
    public final EraserChooseActivity activity;

    @Override
    public final void onClick(View view) {
        AnalyticsManager.Companion.getInstance().logEvent("remover_editor");
        // With permission missing, the click ends after the request and no chooser is shown.
        if (!activity.hasStoragePermissions()) {
            activity.requestStoragePermissions();
        } else {
            Intent intent_upload = new Intent();
            intent_upload.setType("image/*");
            intent_upload.setAction(Intent.ACTION_PICK);
            // The chooser title comes from the select_picture string. The type and action limit
            // choices to apps that can pick an image.
            activity.startActivityForResult(Intent.createChooser(intent_upload,
                    activity.getResources().getString(R.string.select_picture)), 119);
        }
    }

    public EraserEditorClickListener(EraserChooseActivity activity) {
        this.activity = activity;
    }
}
