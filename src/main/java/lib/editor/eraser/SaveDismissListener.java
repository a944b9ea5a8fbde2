package lib.editor.eraser;

import android.app.Activity;
import android.content.DialogInterface;

import com.soldelor.erase.EraserActivity;

/**
 * After saving, the eraser closes and reports success to whoever opened it.
 */
public class SaveDismissListener implements DialogInterface.OnDismissListener {
    public final EraserActivity activity;

    public SaveDismissListener(EraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
