/*
 * Routes each touch on a view to a GestureDetector and returns its result, which tells the view
 * whether the event was consumed; kinds 0 and 1 behave the same, and any other kind throws a
 * NullPointerException.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object detector;

    public GestureTouchListener(final int kind, final Object detector) {
        this.kind = kind;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final int kind = this.kind;
        if (kind == 0) {
            return ((GestureDetector) this.detector).onTouchEvent(motionEvent);
        }
        if (kind != 1) {
            throw null;
        }
        return ((GestureDetector)this.detector).onTouchEvent(motionEvent);
    }
}
