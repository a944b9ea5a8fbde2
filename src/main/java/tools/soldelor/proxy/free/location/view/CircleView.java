/*
 * Image view that paints a filled, anti-aliased circle centred in its measured box, on top of its
 * normal image drawing. Every constructor sets up the paint and radius through initPaint, with a
 * default radius of 5 dp converted to pixels; setFillColor and setRadius change them later.
 */
package tools.soldelor.proxy.free.location.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.AppUtils;

public class CircleView extends AppCompatImageView {
    public Context context;
    public Paint paint;
    public float radius;

    public CircleView(Context context) {
        super(context);
        this.initPaint(context);
    }

    public CircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initPaint(context);
    }

    public CircleView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initPaint(context);
    }

    public final void initPaint(Context context) {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.context = context;
        this.radius = AppUtils.dipToPx(context, 5.0f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moving the origin to the centre lets the circle be drawn at 0,0; a 40 by 30 px view, for
        // example, puts its centre at 20,15.
        canvas.translate(this.getMeasuredWidth() / 2.0f, this.getMeasuredHeight() / 2.0f);
        canvas.drawCircle(0.0f, 0.0f, this.radius, this.paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFillColor(String color) {
        try {
            this.paint.setColor(Color.parseColor(color));
        }
        catch (Exception exception) {
            // Invalid color strings are ignored
        }
        // postInvalidate runs even when parsing failed, and it may be called from a thread other
        // than the UI thread.
        this.postInvalidate();
    }

    public void setRadius(float radiusDp) {
        // The radius is stored in pixels but nothing is invalidated here, so the new size shows at
        // the next redraw.
        this.radius = AppUtils.dipToPx(this.context, radiusDp);
    }
}
