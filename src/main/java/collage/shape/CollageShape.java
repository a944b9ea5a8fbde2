/*
 * Holds one collage cell: a closed polygon outline built from the points plus an offset, a bitmap,
 * and a matrix that maps bitmap coordinates onto the canvas. The constructor builds the outline
 * and its bounds, then picks a placement. Scrapbook shapes are shrunk to fit inside the bounds,
 * centered and tilted by a fixed angle. Other shapes are scaled by resetToFit to cover the bounds.
 * Both paths set minScale and maxScale, which rotate, scale and clampScale then respect, and draw
 * paints everything in bitmap coordinates through that matrix.
 */
package collage.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import collage.settings.Collage;

public class CollageShape {
    /**
     * Per-shape tilt in degrees for scrapbook mode, indexed by the constructor's shapeNo, so
     * shapeNo must lie in 0..8.
     */
    public static final int[] rotationAngles = {
            13, -13, -7, -12, 11, 8, -9, 10, 9
    };
    public Bitmap jBitmap;
    public Path horizontalGuide;
    public Bitmap kBitmap;
    public Paint guidePaint = new Paint();
    public NinePatchDrawable ninePatch;
    public Path verticalGuide;
    public int jWidth;
    public float jSize;
    public Matrix jMatrix;
    public Matrix kMatrix;
    /**
     * Steps f by f2 toward f3 and leaves it unchanged when equal; the step can overshoot, e.g.
     * adjustTowards(5, 3, 4) gives 2.
     */
    public float adjustTowards(float f, float f2, float f3) {
        return f > f3 ? f - f2 : f < f3 ? f + f2 : f;
    }

    public RectF mappedRect = new RectF();

    public int width, height, fillMode, size;
    public RectF shapeBounds;
    public RectF initialBounds;
    public PointF[] points;
    public int[] indices;  // nullable
    public Matrix matrix;
    public Path outline;
    public Path originalPath;
    public Bitmap bitmap;
    public Paint maskPaint;
    public Paint fillPaint;
    public Paint clearPaint;
    public Paint pathPaint;
    public Matrix clipMatrix;
    public Region clipRegion;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int borderWidth = 6;
    public PointF pivot = new PointF();
    public float startScale = 0;
    public float endScale = 0;
    /**
     * Scratch pair that rotate and scale fill with the mapped bitmap center; clampScale reuses it
     * as its pivot.
     */
    public float[] sourcePoints = new float[2];
    public float[] mappedPoints = new float[2];
    public RectF sourceRect = new RectF();
    public Matrix savedMatrix = new Matrix();
    public Matrix inverseMatrix = new Matrix();
    public boolean scrapBook;
    /**
     * Scale bounds enforced by clampScale, set by updateScaleLimits from the fitted scale.
     */
    public float maxScale = 1;
    public float minScale = 1;
    public RectF cropRect;
    /**
     * How far the shadow nine-patch extends beyond the bitmap edge, on top of borderWidth.
     */
    public int shadowMargin = (int) 16;
    public int offsetX = 0;
    public int offsetY = 0;
    public Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public float[] centerBuffer = new float[2];

    /*shape config*/
    public float shrinkFactor = .95f;
    public float growFactor = 1.05f;
    public float cornerPadding = 25;
    public RectF scrapRect = new RectF();
    public float strokeWidth = 8f;
    public Paint cropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Crop stroke width divided by the current scale, so the frame keeps strokeWidth on screen
     * once the matrix enlarges or shrinks it.
     */
    public float scaledStroke = strokeWidth;
    public Matrix scaleMatrix = new Matrix();
    public float[] matrixValues = new float[9];

    public CollageShape(PointF[] points, Bitmap bitmap, int[] indices, int offsetX, int offsetY, boolean scraBook, int shapeNo, Bitmap jBitmap, Bitmap kBitmap, int size) {
        this.points = points;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.jBitmap = jBitmap;
        this.kBitmap = kBitmap;
        this.size = size;
        this.scrapBook = scraBook;
        outline = new Path();
        // Even-odd filling keeps self-crossing point lists from filling overlapping areas twice.
        outline.setFillType(Path.FillType.EVEN_ODD);
        outline.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            outline.lineTo(points[i].x, points[i].y);
        }
        outline.lineTo(points[0].x, points[0].y);
        outline.close();
        // Points are local to the cell; the offset moves the outline into canvas coordinates
        // before the bounds are taken.
        outline.offset(offsetX, offsetY);
        this.indices = null;
        this.bitmap = bitmap;

        this.width = this.bitmap.getWidth();
        this.height = this.bitmap.getHeight();
        this.fillMode = 1;

        this.shapeBounds = new RectF();
        originalPath = new Path(outline);
        outline.computeBounds(shapeBounds, true);
        initialBounds = new RectF(shapeBounds);


        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setFilterBitmap(true);
        // SRC_IN keeps source pixels only where the destination already has coverage, so drawing
        // with this paint over a drawn outline masks to it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setFilterBitmap(true);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setFilterBitmap(true);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setFilterBitmap(true);
        if (scraBook) {
            matrix = new Matrix();
            // centerInView needs matrix to exist, so it is created first.
            centerInView();

            // The centered scale becomes the reference fit for the scale limits and the stroke
            // compensation below.
            float fitScale = getCurrentScale();
            updateScaleLimits(fitScale);
            float s = 1f / fitScale;
            scaledStroke = strokeWidth * s;
            cornerPadding = 25 * s;
            matrix.postRotate(rotationAngles[shapeNo], shapeBounds.left + shapeBounds.width() / 2f, shapeBounds.top + shapeBounds.height() / 2f);
            // Crop frame in bitmap coordinates, padded by cornerPadding on every side so the
            // handles sit just outside the image.
            cropRect = new RectF(-cornerPadding, -cornerPadding, width + cornerPadding, height + cornerPadding);

            cropPaint.setColor(0xFF13B0B1);
            cropPaint.setFilterBitmap(true);
            cropPaint.setStyle(Paint.Style.STROKE);
            cropPaint.setStrokeWidth(scaledStroke);

            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setAntiAlias(true);

        } else {
            // Non-scrapbook shapes get a fresh cover-fit matrix here.
            resetToFit();

        }


        pathPaint.setPathEffect(new CornerPathEffect(3));
        clipMatrix = new Matrix();
        clipRegion = new Region();
        // The clip region is the outline intersected with its integer-truncated bounds.
        clipRegion.setPath(outline, new Region((int) shapeBounds.left, (int) shapeBounds.top, (int) shapeBounds.right, (int) shapeBounds.bottom));


        if (scraBook) {
            guidePaint.setColor(0xFF777778);
            guidePaint.setStyle(Paint.Style.STROKE);
            // Guide stroke scales with size, e.g. 720 gives 6; a non-positive size falls back to
            // 5.
            float strokeWidth = size / 120f;
            if (strokeWidth <= 0) {
                strokeWidth = 5;
            }
            guidePaint.setStrokeWidth(strokeWidth);
            // Dash and gap each equal the stroke width.
            guidePaint.setPathEffect(new DashPathEffect(new float[]{strokeWidth, strokeWidth}, 0));


            verticalGuide = new Path();
            // Vertical guide through the bitmap center, reaching a fifth of the height beyond top
            // and bottom; the horizontal one mirrors this.
            verticalGuide.moveTo(width / 2, -height / 5);
            verticalGuide.lineTo(width / 2, height * 6 / 5);

            horizontalGuide = new Path();
            horizontalGuide.moveTo(-width / 5, height / 2);
            horizontalGuide.lineTo(width * 6 / 5, height / 2);
        }
    }

    /**
     * Returns the larger of the two ratios so the bitmap covers the bounds: bounds 300x200 and
     * bitmap 600x600 give 0.5 and 0.333, so 0.5.
     */
    public final float getFitScale() {

        float scaleX = shapeBounds.width() / width;
        float scaleY = shapeBounds.height() / height;
        return (scaleX < scaleY) ? scaleY : scaleX;
    }

    /**
     * Returns the shared centerBuffer, which the next call overwrites.
     */
    public float[] getMappedCenter() {

        centerBuffer[0] = width / 2;
        centerBuffer[1] = height / 2;
        matrix.mapPoints(centerBuffer, centerBuffer);
        return centerBuffer;
    }

    public final void onFillModeThree() {
    }

    /**
     * Length of the matrix's first column, which ignores rotation: scale 2 rotated 30 degrees
     * gives 1.732 and 1, and sqrt(3 + 1) is 2.
     */
    public float getCurrentScale() {
        matrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        float scale = (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
        // Falling back to 1 keeps clampScale from dividing by zero.
        return scale <= 0f ? 1f : scale;
    }

    public final void resetToFit() {
        float scale = getFitScale();
        // Centers the overflow: with the 300x200 example the scaled bitmap is 300x300, so it
        // starts 50 above the top.
        float offsetY = shapeBounds.top - (height * scale - shapeBounds.height()) / 2;
        float offsetX = shapeBounds.left - (width * scale - shapeBounds.width()) / 2;
        matrix = new Matrix();
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);

        if (fillMode == 3) {
            onFillModeThree();
        }

        updateScaleLimits(scale);
    }

    /**
     * Fits the whole bitmap inside the bounds with the smaller ratio, applies the scrapbook
     * factor, then centers the leftover space on both axes.
     */
    public void centerInView() {
        float scale = Math.min(shapeBounds.width() / width, shapeBounds.height() / height);
        if (scrapBook) {
            scale *= Collage.scrapBookShapeScale;
        }
        Log.e("Shape","Collage.scrapBookShapeScale "+Collage.scrapBookShapeScale);
        float top = (shapeBounds.height() - height * scale) / 2 + shapeBounds.top;
        float left = (shapeBounds.width() - width * scale) / 2 + shapeBounds.left;
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(left, top);
    }

    /**
     * Scrapbook shapes may shrink to half or grow to double the fit; other shapes never go below
     * the cover fit and grow up to four times.
     */
    public void updateScaleLimits(float fitScale) {
        if (scrapBook) {
            minScale = fitScale / 2.0f;
        } else {
            minScale = fitScale;
        }
        if (scrapBook) {
            maxScale = fitScale * 2.0f;
        } else {
            maxScale = fitScale * 4.0f;
        }
    }

    /**
     * Rotates about the bitmap center as it currently appears on the canvas, so the image spins in
     * place.
     */
    public void rotate(float angle) {
        mappedPoints[0] = width / 2;
        mappedPoints[1] = height / 2;
        matrix.mapPoints(mappedPoints);
        matrix.postRotate(angle, mappedPoints[0], mappedPoints[1]);
    }

    /**
     * Scales about the on-canvas bitmap center, then pulls the result back inside the limits
     * around that same pivot.
     */
    public void scale(float x, float y) {
        mappedPoints[0] = width / 2;
        mappedPoints[1] = height / 2;
        matrix.mapPoints(mappedPoints);
        matrix.postScale(x, y, mappedPoints[0], mappedPoints[1]);
        clampScale();
    }


    /**
     * Smallest Manhattan distance between any two distinct points, capped at 1500; fewer than two
     * points return 1500.
     */
    public float minPointDistance() {
        float minDistance = 1500f;
        //TODO reduce complexity
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points.length; j++) {
                if (i != j) {

                    float distance = Math.abs(points[i].x - points[j].x) + Math.abs(points[i].y - points[j].y);
                    if (distance < minDistance) {
                        minDistance = distance;
                    }
                }
            }
        }
        return minDistance;
    }

    /**
     * Translates the bitmap so its mapped axis-aligned box leaves no gap inside shapeBounds.
     */
    public void clampToBounds() {
        mappedRect.set(0, 0, width, height);
        matrix.mapRect(mappedRect);

        float mx = 0;

        float my = 0;
        if (mappedRect.left > shapeBounds.left) {
            mx = shapeBounds.left - mappedRect.left;
        }
        if (mappedRect.top > shapeBounds.top) {
            my = shapeBounds.top - mappedRect.top;
        }


        // When the image is smaller than the bounds both checks fire and the right or bottom
        // correction wins.
        if (mappedRect.right < shapeBounds.right) {
            mx = shapeBounds.right - mappedRect.right;
        }
        if (mappedRect.bottom < shapeBounds.bottom) {
            my = shapeBounds.bottom - mappedRect.bottom;
        }
        matrix.postTranslate(mx, my);
    }

    /**
     * Rescales around mappedPoints from the last rotate or scale call; e.g. minScale 0.5 and
     * current 0.4 apply a factor of 1.25.
     */
    public void clampScale() {
        float currentScaleValue = getCurrentScale();
        if (currentScaleValue < minScale) {
            matrix.postScale(minScale / currentScaleValue, minScale / currentScaleValue, mappedPoints[0], mappedPoints[1]);
        }
        if (currentScaleValue > maxScale) {
            matrix.postScale(maxScale / currentScaleValue, maxScale / currentScaleValue, mappedPoints[0], mappedPoints[1]);
        }

    }

    /**
     * ninePatch must be assigned before drawing; all shapes after concat are in bitmap
     * coordinates.
     */
    public void draw(Canvas canvas, boolean showCrop, boolean showGuide) {
        canvas.save();
        canvas.concat(matrix);
        // The shadow surrounds the bitmap by shadowMargin plus borderWidth on each side.
        ninePatch.setBounds(-shadowMargin - borderWidth, -shadowMargin - borderWidth, width + shadowMargin + borderWidth, height + shadowMargin + borderWidth);
        ninePatch.draw(canvas);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

        if (showCrop) {
            // Recomputed each frame because the matrix may have been scaled since the constructor.
            scaledStroke = strokeWidth * (1f / getCurrentScale());
            cropPaint.setStrokeWidth(scaledStroke);
            canvas.drawRect(cropRect, cropPaint);

            if (jMatrix == null) {
                jMatrix = new Matrix();
            }
            if (kMatrix == null) {
                kMatrix = new Matrix();
            }
            jMatrix.reset();
            kMatrix.reset();
            if (jWidth == 0) {
                if (jBitmap != null)
                    jWidth = jBitmap.getWidth();
            }
            if (size <= 0) {
                size = 720;
            }
            // Makes the handle image size/10 wide: size 720 and a 72-pixel image give scale 1, and
            // jSize about 51.4.
            float scale = ((size / 20f) * 2) / jWidth;
            jSize = jWidth * scale / 1.4f;
            jMatrix.postScale(scale, scale);
            // Centers one handle on the crop frame's top-left corner and the other on its
            // bottom-right.
            jMatrix.postTranslate(-cornerPadding - (jWidth * scale / 2), -cornerPadding - (jWidth * scale / 2));
            kMatrix.postScale(scale, scale);
            kMatrix.postTranslate(width + cornerPadding - (jWidth * scale / 2), height + cornerPadding - (jWidth * scale / 2));

            // Shrinks each handle about its corner by the inverse of the current scale so its
            // on-screen size stays fixed.
            float ss = 1f / getCurrentScale();
            kMatrix.postScale(ss, ss, cropRect.right, cropRect.bottom);
            jMatrix.postScale(ss, ss, cropRect.left, cropRect.top);


            if (size > 0) {
                // Updates strokeWidth only after scaledStroke was computed, so it takes effect on
                // the next draw.
                strokeWidth = size / 120f;
            }
            if (jBitmap != null && !jBitmap.isRecycled())
                canvas.drawBitmap(jBitmap, jMatrix, cropPaint);
            if (kBitmap != null && !kBitmap.isRecycled())
                canvas.drawBitmap(kBitmap, kMatrix, cropPaint);
            if (showGuide) {
                canvas.drawPath(verticalGuide, guidePaint);
                canvas.drawPath(horizontalGuide, guidePaint);
            }
        }

        // Drawn last so the border sits on top, centered on the bitmap edge.
        canvas.drawRect(-borderWidth / 2, -borderWidth / 2, width + borderWidth / 2, height + borderWidth / 2, borderPaint);

        canvas.restore();
    }
}
