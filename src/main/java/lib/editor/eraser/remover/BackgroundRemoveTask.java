/*
 * Lazily loads the model, shrinks the image, crops away its transparent margin, feeds the crop's
 * RGB to the model and turns the per-pixel output into the mask's alpha. Any RuntimeException,
 * including a failed load, ends in onFailed instead of onRemoved.
 */
package lib.editor.eraser.remover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.soldelor.erase.DrawingView;

import app.model.ModelLoader;

/**
 * Automatic cut-out: feeds the image to the model ModelLoader loads, turns its output into a mask
 * of the image's size (opaque = keep) and hands it to the drawing view.
 */
public class BackgroundRemoveTask implements Runnable {
    public static final String INPUT_NODE = "input";
    public static final String OUTPUT_NODE = "output";
    /** Longest side fed to the model; the mask is scaled back up to the image. */
    public static final int MODEL_SIDE = 320;

    public final Context context;
    public final DrawingView.RemoveCallback callback;
    public final Bitmap bitmap;

    public BackgroundRemoveTask(Context context, DrawingView.RemoveCallback callback, Bitmap bitmap) {
        this.context = context;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            callback.onRemoved(computeMask());
        } catch (RuntimeException e) {
            e.printStackTrace();
            callback.onFailed();
        }
    }

    public Bitmap computeMask() {
        // The model loads once; a failed load throws, which run() reports as onFailed.
        if (ModelLoader.model == null && !ModelLoader.loadModel(context)) {
            throw new IllegalStateException("model not loaded");
        }
        // Only shrinks: 1280x640 gives 0.25 and 320x160, while 200x100 stays 1 and is not
        // enlarged.
        float scale = Math.min(1f, MODEL_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // At least one pixel per side, even for very thin images.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap input = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        input.getPixels(pixels, 0, w, 0, 0, w, h);
        // The model sees only the picture, not the transparent margin around it.
        int left = w, top = h, right = -1, bottom = -1;
        // Bounding box of non-transparent pixels; right stays -1 when none are found.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(pixels[y * w + x]) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        int[] maskPixels = new int[w * h];
        // A fully transparent image skips the model and gets an all-transparent mask.
        if (right >= 0) {
            int cw = right - left + 1;
            int ch = bottom - top + 1;
            // Row-major, three channels per pixel in 0..1, matching the 1 x ch x cw x 3 feed
            // shape.
            float[] rgb = new float[cw * ch * 3];
            for (int y = 0; y < ch; y++) {
                for (int x = 0; x < cw; x++) {
                    int p = pixels[(y + top) * w + x + left];
                    int i = (y * cw + x) * 3;
                    rgb[i] = Color.red(p) / 255f;
                    rgb[i + 1] = Color.green(p) / 255f;
                    rgb[i + 2] = Color.blue(p) / 255f;
                }
            }
            float[] out = new float[cw * ch];
            // The model is shared, so feed, run and fetch are done as one step under the class
            // lock to keep concurrent tasks from interleaving.
            synchronized (ModelLoader.class) {
                ModelLoader.model.feed(INPUT_NODE, rgb, 1, ch, cw, 3);
                ModelLoader.model.run(new String[]{OUTPUT_NODE});
                ModelLoader.model.fetch(OUTPUT_NODE, out);
            }
            for (int y = 0; y < ch; y++) {
                for (int x = 0; x < cw; x++) {
                    int at = (y + top) * w + x + left;
                    // Output clamped to 0..1 times the source alpha: 0.8 on an opaque pixel gives
                    // 204. Pixels outside the crop stay 0.
                    int alpha = Math.round(Math.max(0f, Math.min(1f, out[y * cw + x])) * Color.alpha(pixels[at]));
                    maskPixels[at] = Color.argb(alpha, 0, 0, 0);
                }
            }
        }
        Bitmap mask = Bitmap.createBitmap(maskPixels, w, h, Bitmap.Config.ARGB_8888);
        // The small mask is scaled back up with filtering to the original size.
        return Bitmap.createScaledBitmap(mask, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
