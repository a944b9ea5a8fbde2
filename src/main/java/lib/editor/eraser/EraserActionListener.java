package lib.editor.eraser;

import com.soldelor.erase.EraserActivity;

/**
 * Told by the drawing view when a stroke starts: the details panel gives the image room.
 */
public class EraserActionListener {
    public final EraserActivity activity;

    public EraserActionListener(EraserActivity activity) {
        this.activity = activity;
    }

    public void onActionStarted() {
        activity.toggleUpButtons(false);
    }
}
