/*
 * The eraser's editing surface. It keeps an untouched base copy of the image and a working copy
 * that edits are drawn into. Touches in erase or restore mode draw each segment straight away,
 * then add the whole stroke as one history step. A lasso touch only records a closed path, which
 * cutLasso later turns into a mask. A touch in auto mode starts a background flood fill whose mask
 * comes back on the main thread through addMask. Each change of the history goes through addStep,
 * which cuts off steps that could be redone and reports the undo and redo counts.
 */
package com.soldelor.erase;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayDeque;
import java.util.ArrayList;

import lib.editor.eraser.EraserActionListener;
import lib.graphics.bitmap.util.ImageUtils;

/**
 * The eraser's editor: shows the image and applies the history of edits to it. Each edit is a brush
 * stroke (erase or restore), or a mask (automatic cut-out, magic erase at a point, lasso cut). Undo
 * and redo move historyIndex and replay the history over the untouched base image.
 */
public class DrawingView extends ImageView {
    /**
     * These mode values are stored in mode and in each Step. Zoom mode ignores touches so that
     * another handler can pan the image.
     */
    public static final int MODE_ZOOM = 0;
    public static final int MODE_ERASE = 1;
    public static final int MODE_AUTO = 2;
    public static final int MODE_LASSO = 3;
    public static final int MODE_RESTORE = 4;

    /** Colour under the last magic-erase touch. */
    public static int autoTarget;

    public Context appContext;
    public Bitmap baseBitmap;
    public Bitmap bitmap;
    public final ArrayList<Step> historyList = new ArrayList<>();
    /** The history seen by the redo count: the same list. */
    public final ArrayList<Step> historyStates = historyList;
    /**
     * This is the index of the last history step that is applied; -1 means none are.
     */
    public int historyIndex = -1;
    public UndoRedoCallback undoRedoCallback;
    public EraserActionListener actionListener;
    public ShaderView shaderView;
    public ProgressDialog progressDialog;
    public boolean touchActive;
    public boolean drawingEnabled = true;
    public boolean circleBrush = true;
    public boolean shapeChanged;
    /**
     * This flag is set while a magic erase runs. Auto-mode taps are ignored until the task sets it
     * back to false.
     */
    public boolean autoTaskRunning;
    public Point autoTouchPoint;
    public int mode = MODE_ERASE;
    /**
     * Brush size and offset are divided by this scale. With a 40px base brush at scale 2, the
     * brush on the image is 20px.
     */
    public float currentScale = 1f;
    public int baseBrushSize;
    public int brushSize;
    public int baseOffset;
    /**
     * Touches are moved up by this many pixels, so the brush works above the fingertip instead of
     * under it.
     */
    public int offset;
    public int baseLineWidthDp = 2;
    public int lineWidth;
    public int threshold = 30;
    public Path currentPath;
    public Path lassoPath;
    /**
     * A value of -1 means there is no touch point yet, so onDraw shows no brush outline.
     */
    public float touchX = -1, touchY = -1;
    private final Paint brushOutline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface UndoRedoCallback {
        void onUndoChanged(boolean enabled, int count);

        void onRedoChanged(boolean enabled, int count);
    }

    /** Whoever waits for the automatic cut-out. */
    public interface RemoveListener {
    }

    /** One edit of the history. */
    public static final class Step {
        /**
         * Steps whose mask is not null are mask steps. For these, path, size and circle are
         * ignored.
         */
        public final int mode;
        public final Path path;
        public final int size;
        public final boolean circle;
        public final Bitmap mask;

        Step(int mode, Path path, int size, boolean circle, Bitmap mask) {
            this.mode = mode;
            this.path = path;
            this.size = size;
            this.circle = circle;
            this.mask = mask;
        }
    }

    public DrawingView(Context context) {
        super(context);
        // The application context is kept for converting dp later, as setRadius does, so it does
        // not depend on the view's own context.
        appContext = context.getApplicationContext();
        setScaleType(ScaleType.MATRIX);
        baseBrushSize = ImageUtils.dpToPx(context, 20);
        brushSize = baseBrushSize;
        lineWidth = ImageUtils.dpToPx(context, baseLineWidthDp);
        brushOutline.setStyle(Paint.Style.STROKE);
        brushOutline.setStrokeWidth(3f);
        brushOutline.setColor(Color.RED);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
    }

    /** Shows a copy: the first image set becomes the base the history is replayed over. */
    @Override
    public void setImageBitmap(Bitmap source) {
        if (source == null) {
            return;
        }
        // Only the first image becomes the base. Later images replace the working copy but keep
        // the base that restore strokes paint from.
        if (baseBitmap == null) {
            baseBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        }
        // The working copy is made mutable so that a Canvas can draw edits into it.
        bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        super.setImageBitmap(bitmap);
    }

    public void setDrawingEnabled(boolean enabled) {
        drawingEnabled = enabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Changing mode drops any lasso that was drawn, so it cannot be cut in another mode.
        lassoPath = null;
    }

    public void setShaderView(ShaderView view) {
        shaderView = view;
    }

    public void setUndoRedoListener(UndoRedoCallback callback) {
        undoRedoCallback = callback;
    }

    public void setActionListener(EraserActionListener listener) {
        actionListener = listener;
    }

    public void setRadius(int radius) {
        baseBrushSize = ImageUtils.dpToPx(appContext, radius);
        // The radius is given in dp and then divided by the zoom. At scale 0.5, a 20dp brush
        // becomes twice its pixel width on the image.
        brushSize = (int) (baseBrushSize / currentScale);
    }

    public void setOffset(int value) {
        baseOffset = value;
        offset = (int) (value / currentScale);
    }

    public int getOffset() {
        return baseOffset;
    }

    public void setThreshold(int value) {
        threshold = value;
    }

    /** The edited image: transparent where erased. */
    public Bitmap getFinalBitmap() {
        // An immutable copy is returned, so later edits do not change the image the caller got.
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Replays the history up to historyIndex over the current bitmap (undo and redo reset it to the base first). */
    public void redrawHistory() {
        if (bitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        // Steps stop at historyIndex. Steps after it are kept for redo but are not drawn.
        for (int i = 0; i <= historyIndex && i < historyList.size(); i++) {
            apply(canvas, historyList.get(i));
        }
        invalidate();
    }

    private void apply(Canvas canvas, Step step) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (step.mask != null) {
            // With DST_IN, the image survives only where the mask is opaque. Black keeps a pixel
            // and transparent clears it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(step.mask, 0, 0, paint);
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(step.size);
        // A circle brush gives round ends and joins. A square brush gives square caps and mitred
        // corners.
        paint.setStrokeCap(step.circle ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
        paint.setStrokeJoin(step.circle ? Paint.Join.ROUND : Paint.Join.MITER);
        // Restore paints the base image's own pixels back along the path, and SRC replaces
        // whatever was there. Erase uses CLEAR, which makes the path fully transparent.
        if (step.mode == MODE_RESTORE) {
            paint.setShader(new BitmapShader(baseBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        canvas.drawPath(step.path, paint);
    }

    /** Adds an edit after historyIndex (dropping what could be redone), applies it and reports the counts. */
    public void addStep(Step step) {
        // This drops the steps that could be redone. With 5 steps and historyIndex 2, steps 4 and
        // 3 are removed, then the new step becomes index 3, and the undo count reported is 4.
        while (historyList.size() > historyIndex + 1) {
            historyList.remove(historyList.size() - 1);
        }
        historyList.add(step);
        historyIndex = historyList.size() - 1;
        if (bitmap != null) {
            apply(new Canvas(bitmap), step);
        }
        invalidate();
        if (undoRedoCallback != null) {
            undoRedoCallback.onUndoChanged(true, historyIndex + 1);
            // A new edit always clears redo, so the count reported is 0.
            undoRedoCallback.onRedoChanged(false, 0);
        }
    }

    /** Adds a mask edit: where the mask is transparent the image is cleared. */
    public void addMask(Bitmap mask) {
        addStep(new Step(MODE_AUTO, null, 0, true, mask));
    }

    /** Clears the inside (or the outside) of the drawn lasso. */
    public void cutLasso(boolean inside) {
        if (lassoPath == null || bitmap == null) {
            return;
        }
        // The new bitmap starts fully transparent, so with outside (inside false) only the filled
        // lasso is opaque and everything outside it is cleared.
        Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(Color.BLACK);
        if (inside) {
            // For inside, the whole mask is made opaque first, then the path is cleared, so only
            // the inside of the lasso is erased.
            canvas.drawColor(Color.BLACK);
            fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        canvas.drawPath(lassoPath, fill);
        // The lasso is used once. After the cut another one must be drawn.
        lassoPath = null;
        addMask(mask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingEnabled || bitmap == null || mode == MODE_ZOOM) {
            return false;
        }
        float x = event.getX();
        // The offset is subtracted here, so every later step uses the shifted point.
        float y = event.getY() - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                if (actionListener != null) {
                    actionListener.onActionStarted();
                }
                // In auto mode neither path is started. The tap is handled when the finger lifts.
                if (mode == MODE_ERASE || mode == MODE_RESTORE) {
                    currentPath = new Path();
                    currentPath.moveTo(x, y);
                } else if (mode == MODE_LASSO) {
                    lassoPath = new Path();
                    lassoPath.moveTo(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!touchActive) {
                    break;
                }
                if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    Path segment = new Path();
                    segment.moveTo(touchX, touchY);
                    segment.lineTo(x, y);
                    // Only the newest segment is drawn into the bitmap, from the previous point
                    // still held in touchX and touchY. This gives live feedback without adding to
                    // the history.
                    apply(new Canvas(bitmap), new Step(mode, segment, brushSize, circleBrush, null));
                } else if (lassoPath != null) {
                    lassoPath.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchActive) {
                    if (currentPath != null) {
                        currentPath.lineTo(x, y);
                        // The whole stroke becomes one step, so a single undo removes all of it.
                        addStep(new Step(mode, currentPath, brushSize, circleBrush, null));
                    } else if (lassoPath != null) {
                        lassoPath.close();
                    } else if (mode == MODE_AUTO && !autoTaskRunning) {
                        // The touch point is clamped into the bitmap. On a 500px-wide image, x =
                        // -3 becomes 0 and x = 520 becomes 499.
                        int px = Math.max(0, Math.min(bitmap.getWidth() - 1, (int) x));
                        int py = Math.max(0, Math.min(bitmap.getHeight() - 1, (int) y));
                        autoTouchPoint = new Point(px, py);
                        autoTarget = bitmap.getPixel(px, py);
                        autoTaskRunning = true;
                        new AutoEraseTask(autoTarget).execute();
                    }
                }
                // The stroke path is cleared on every lift, even when no step was added, so the
                // next stroke starts fresh.
                currentPath = null;
                touchActive = false;
                break;
            default:
                break;
        }
        // The point is saved only after the switch, so that during a move the segment starts at
        // the previous point.
        touchX = x;
        touchY = y;
        if (shaderView != null) {
            // Passing -1 as x on lift tells the magnifier to hide.
            shaderView.update(event.getActionMasked() == MotionEvent.ACTION_UP ? -1 : x, y, brushSize);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchX >= 0 && (mode == MODE_ERASE || mode == MODE_RESTORE)) {
            float r = brushSize / 2f;
            if (circleBrush) {
                canvas.drawCircle(touchX, touchY, r, brushOutline);
            } else {
                canvas.drawRect(touchX - r, touchY - r, touchX + r, touchY + r, brushOutline);
            }
        }
        if (lassoPath != null) {
            // The outline paint is shared with the brush outline, so its width is put back to 3
            // after the lasso is drawn.
            brushOutline.setStrokeWidth(lineWidth);
            canvas.drawPath(lassoPath, brushOutline);
            brushOutline.setStrokeWidth(3f);
        }
        shapeChanged = false;
    }

    /** Hands the automatic cut-out's mask to the editor on the main thread. */
    public class RemoveCallback {
        public final EraserActivity activity;
        public final RemoveListener listener;

        public RemoveCallback(EraserActivity activity, RemoveListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        /**
         * The mask may arrive off the main thread, so it is posted before it changes the bitmap
         * and the view.
         */
        public void onRemoved(final Bitmap mask) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    addMask(mask);
                    dismiss();
                }
            });
        }

        public void onFailed() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }

        private void dismiss() {
            // Only a ProcessCallback listener carries a dialog. Any other listener gets nothing
            // dismissed.
            if (listener instanceof EraserActivity.ProcessCallback) {
                ProgressDialog dialog = ((EraserActivity.ProcessCallback) listener).dialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /** Magic erase: clears the connected area whose colour is within the threshold of the target. */
    public class AutoEraseTask extends AsyncTask<Void, Void, Bitmap> {
        public final int target;
        private final Bitmap source;
        private final Point start;
        private final int limit;

        public AutoEraseTask(int target) {
            this.target = target;
            // The bitmap, point and threshold are captured on the calling thread. The background
            // fill works on a fixed snapshot even if the user keeps editing.
            this.source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            this.start = autoTouchPoint;
            this.limit = threshold;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            int w = source.getWidth();
            int h = source.getHeight();
            int[] pixels = new int[w * h];
            source.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] mask = new int[w * h];
            java.util.Arrays.fill(mask, Color.BLACK);
            boolean[] seen = new boolean[w * h];
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            // The fill is a breadth-first search from the tapped pixel. A pixel is marked seen
            // when it is queued, so no pixel is queued twice and the work is at most w×h steps.
            queue.add(start.y * w + start.x);
            seen[start.y * w + start.x] = true;
            while (!queue.isEmpty()) {
                int at = queue.poll();
                int p = pixels[at];
                // Transparent pixels always pass, so the fill crosses areas that are already
                // erased. A pixel too far from the target stays black (kept) and does not spread.
                if (Color.alpha(p) != 0 && distance(p, target) > limit) {
                    continue;
                }
                mask[at] = Color.TRANSPARENT;
                int x = at % w;
                int y = at / w;
                // These are the four neighbours. A -1 marks a neighbour that would fall off the
                // image edge or wrap to another row.
                int[] next = {x > 0 ? at - 1 : -1, x < w - 1 ? at + 1 : -1, y > 0 ? at - w : -1, y < h - 1 ? at + w : -1};
                for (int n : next) {
                    if (n >= 0 && !seen[n]) {
                        seen[n] = true;
                        queue.add(n);
                    }
                }
            }
            return Bitmap.createBitmap(mask, w, h, Bitmap.Config.ARGB_8888);
        }

        @Override
        protected void onPostExecute(Bitmap mask) {
            // This runs on the main thread, so the mask is added directly. After that, auto-mode
            // taps are accepted again.
            addMask(mask);
            autoTaskRunning = false;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * The distance is the largest difference of any single channel. For a target of
         * (200,100,50) and a pixel of (220,90,60), the differences are 20, 10 and 10, so the
         * distance is 20, which passes a threshold of 30.
         */
        private int distance(int a, int b) {
            return Math.max(Math.abs(Color.red(a) - Color.red(b)),
                    Math.max(Math.abs(Color.green(a) - Color.green(b)), Math.abs(Color.blue(a) - Color.blue(b))));
        }
    }
}
