/*
 * Animation that swings its view back and forth about the bottom-centre point, following one full
 * sine cycle per run.
 */
package app.location.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotationAnimation extends Animation {
    public int pivotX;
    public int pivotY;

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // For t = 0, 0.25, 0.5, 0.75 and 1 the angle is 0°, 90°, 0°, -90° and 0°, so the view ends
        // where it started.
        float degree = (float) (90.0 * Math.sin(2 * Math.PI * interpolatedTime));
        // pivotX holds the width and pivotY the height (set in initialize), so the pivot is the
        // bottom-centre; integer halving turns a width of 101 into 50.
        t.getMatrix().setRotate(degree, pivotX / 2, pivotY);
        super.applyTransformation(interpolatedTime, t);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        // Runs before applyTransformation and stores the view's own size for the pivot.
        this.pivotX = width;
        this.pivotY = height;
        super.initialize(width, height, parentWidth, parentHeight);
    }

}
