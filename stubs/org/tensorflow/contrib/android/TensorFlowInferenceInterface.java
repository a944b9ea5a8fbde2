/*
 * Stand-in for org.tensorflow.contrib.android.TensorFlowInferenceInterface (TensorFlow for Android: native
 * code, not served here; the app's frozen model is absent and its asset is a placeholder). It keeps the
 * calling shape: feed an image tensor, run, fetch the output. What it computes is a plain cut-out mask of
 * the fed image's size: 1 where a pixel differs clearly from the image's border colour, 0 elsewhere.
 */
package org.tensorflow.contrib.android;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TensorFlowInferenceInterface {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Map<String, float[]> fed = new HashMap<>();
    private final Map<String, long[]> dims = new HashMap<>();
    private final Map<String, float[]> outputs = new HashMap<>();

    public TensorFlowInferenceInterface(AssetManager assets, String model) {
        String name = model.startsWith(ASSET_PREFIX) ? model.substring(ASSET_PREFIX.length()) : model;
        try (InputStream in = assets.open(name)) {
            in.read();
        } catch (IOException e) {
            throw new RuntimeException("Failed to load model from '" + model + "'", e);
        }
    }

    /** Feeds a float tensor; dims are (batch, height, width, channels). */
    public void feed(String inputName, float[] src, long... dims) {
        fed.put(inputName, src);
        this.dims.put(inputName, dims);
    }

    /** Runs the stand-in graph: every output gets the mask of the first fed image. */
    public void run(String[] outputNames) {
        if (fed.isEmpty()) {
            throw new IllegalStateException("nothing fed");
        }
        String input = fed.keySet().iterator().next();
        float[] image = fed.get(input);
        long[] d = dims.get(input);
        int h = (int) d[1];
        int w = (int) d[2];
        int c = (int) d[3];
        float[] mask = segment(image, w, h, c);
        for (String out : outputNames) {
            outputs.put(out, mask);
        }
    }

    public void fetch(String outputName, float[] dst) {
        float[] out = outputs.get(outputName);
        if (out == null) {
            throw new IllegalStateException("no output " + outputName);
        }
        System.arraycopy(out, 0, dst, 0, Math.min(dst.length, out.length));
    }

    public void close() {
        fed.clear();
        dims.clear();
        outputs.clear();
    }

    private static float[] segment(float[] image, int w, int h, int c) {
        float[] border = new float[c];
        int n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    for (int k = 0; k < c; k++) {
                        border[k] += image[(y * w + x) * c + k];
                    }
                    n++;
                }
            }
        }
        for (int k = 0; k < c; k++) {
            border[k] /= Math.max(n, 1);
        }
        float[] mask = new float[w * h];
        for (int i = 0; i < w * h; i++) {
            float dist = 0;
            for (int k = 0; k < c; k++) {
                dist += Math.abs(image[i * c + k] - border[k]);
            }
            mask[i] = dist / c > 0.12f ? 1f : 0f;
        }
        return mask;
    }
}
