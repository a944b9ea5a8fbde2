/*
 * Drags with raw screen deltas and pinch-scales against the scale and finger distance captured
 * when the second finger lands. It consumes every event.
 */
package lib.editor.eraser;

import android.view.MotionEvent;
import android.view.View;

/**
 * Zoom tool: one finger moves the view, two fingers pinch-scale it (0.5x to 8x).
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * Raw screen coordinates, so moving the view does not change the deltas.
     */
    private float lastX, lastY;
    private float startDistance;
    private float startScale = 1f;

    /** Told when a gesture on the view ends. */
    public interface Callback {
        void onGestureEnd(View view);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // Pinch scale is relative to the scale at this moment.
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Zero distance (after a finger lifts) falls back to dragging and avoids a
                // division by zero. E.g. scale 1 with distance 100 going to 300 gives 3; going to
                // 1000 clamps at 8.
                if (event.getPointerCount() > 1 && startDistance > 0) {
                    float scale = Math.max(0.5f, Math.min(8f, startScale * distance(event) / startDistance));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                // Updated during a pinch too, so lifting one finger does not make the drag jump.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                startDistance = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Only pointers 0 and 1 are measured.
     */
    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
