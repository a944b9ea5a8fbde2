/*
 * Captures a Handler on the main Looper and that Looper's thread in static fields once, at class
 * initialization, so callers can check which thread they run on or post work to it.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;

public final class MainThreadHolder {
    @NotNull
    public static Handler handler;
    @NotNull
    public static Thread mainThread;
    public static MainThreadHolder instance = null;

    static {
        new MainThreadHolder();
    }

    public MainThreadHolder() {
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        Thread thread = Looper.getMainLooper().getThread();
        mainThread = thread;
    }
}
