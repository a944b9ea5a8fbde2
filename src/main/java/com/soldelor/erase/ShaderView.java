package com.soldelor.erase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

/**
 * The magnifier: while a finger draws, a round window in the top corner away from the finger shows
 * the original image around the brush, over the transparency checker.
 */
public class ShaderView extends View {
    private static final float ZOOM = 1.5f;
    private final Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private float x = -1, y;
    private float brush;

    public ShaderView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4f);
        ringPaint.setColor(Color.WHITE);
    }

    /** Shows the magnifier at the brush point (image pixels); x below 0 hides it. */
    public void update(float x, float y, float brush) {
        this.x = x;
        this.y = y;
        this.brush = brush;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (x < 0 || EraserActivity.brushBitmap == null || EraserActivity.maskShader == null) {
            return;
        }
        float size = EraserActivity.brushBitmap.getWidth();
        float left = x < getWidth() / 2f ? getWidth() - size : 0;
        float radius = size / 2f;
        canvas.drawBitmap(EraserActivity.brushBitmap, left, 0, null);
        matrix.reset();
        matrix.postScale(ZOOM, ZOOM, x, y);
        matrix.postTranslate(left + radius - x, radius - y);
        EraserActivity.maskShader.setLocalMatrix(matrix);
        shaderPaint.setShader(EraserActivity.maskShader);
        canvas.drawCircle(left + radius, radius, radius, shaderPaint);
        canvas.drawCircle(left + radius, radius, radius, ringPaint);
        canvas.drawCircle(left + radius, radius, Math.max(2f, brush * ZOOM / 2f), ringPaint);
    }
}
