/*
 * Loads a TensorFlow graph from the app's assets into a shared static field that other code reads
 * after a successful call. The method is synchronized on the class, so concurrent callers build
 * the interface one at a time, and each call replaces the previous instance.
 */
package app.model;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

/**
 * 从 assets 加载模型
 */
public abstract class ModelLoader {
    private static final String modelPath = "file:///android_asset/data_autocut_cute_wallpapers_studio.pb";

    public static TensorFlowInferenceInterface model = null;

    public synchronized static boolean loadModel(Context context){
        FileInputStream file = null;
        try {
            // A missing file is only logged and loading continues; the stream is closed just
            // before returning true.
            file = new FileInputStream(new File(modelPath));
        } catch (FileNotFoundException e) {
            Log.e("Input", e.getMessage());
        }

        model = new TensorFlowInferenceInterface(context.getAssets(), modelPath);
        if (model != null){
            try {
                if(file != null)
                    file.close();
            } catch (IOException ignore) {
            }
            return true;
        }else {
            Log.w("init model failed", modelPath);
            return false;
        }
    }
}
