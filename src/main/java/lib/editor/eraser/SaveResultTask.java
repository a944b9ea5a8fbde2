/*
 * Saves the bitmap under a time-stamped name through the activity's saveBitmap, then dismisses the
 * dialog.
 */
package lib.editor.eraser;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Environment;

import com.soldelor.erase.EraserActivity;

import java.io.File;

/**
 * Writes the cut-out as a PNG under the app's pictures folder, then closes the progress dialog.
 */
public class SaveResultTask implements Runnable {
    public final EraserActivity activity;
    public final Bitmap bitmap;
    public final ProgressDialog dialog;
    public String path;

    public SaveResultTask(EraserActivity activity, Bitmap bitmap, ProgressDialog dialog) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Null when shared storage is unavailable; internal files are used then.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        // The path stays in the field so it can be read after run() ends.
        path = new File(dir, "eraser_" + System.currentTimeMillis() + ".png").getAbsolutePath();
        activity.saveBitmap(bitmap, path);
        dialog.dismiss();
    }
}
