/*
 * Compares a given version with the one stored in the default config prefs and updates old_version
 * and curr_version. It then posts a result task carrying a code to the main looper.
 */
package app.version;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

import unnamed.DispatchTask;
import unnamed.TaskRunnable;

public final class VersionCheckTask implements Runnable {

    public final int version;
    public final VersionListener listener;

    // Records install/upgrade state and reports it to the listener on the main thread.
    @Override
    public void run() {
        Intrinsics.checkNotNullExpressionValue(Thread.currentThread(), "Thread.currentThread()");

        AppPrefs appPrefs = new DefaultAppConfigPrefs(null);
        int version = this.version;
        VersionListener listener = this.listener;

        if (listener != null) {
            // A missing flag counts as a new install. The flag is cleared, old_version becomes 0
            // and curr_version the given version, then code 0 is posted.
            if (appPrefs.prefs.getBoolean("is_new_install", true)) {
                appPrefs.prefs.edit().putBoolean("is_new_install", false).apply();
                appPrefs.prefs.edit().putInt("old_version", 0).apply();
                appPrefs.prefs.edit().putInt("curr_version", version).apply();
                new Handler(Looper.getMainLooper()).post(new TaskRunnable(0, listener));
            } else if (version <= AppPrefs.getIntWithDefault(appPrefs, "curr_version", 0, 2, null)) {
                new Handler(Looper.getMainLooper()).post(new TaskRunnable(1, listener));
            } else {
                // With 5 stored and version 7, old_version becomes 5 and curr_version 7. Code 2 is
                // posted as a DispatchTask that also gets the prefs.
                int oldVersion = AppPrefs.getIntWithDefault(appPrefs, "curr_version", 0, 2, null);
                appPrefs.prefs.edit().putInt("old_version", oldVersion).apply();
                appPrefs.prefs.edit().putInt("curr_version", version).apply();
                new Handler(Looper.getMainLooper()).post(new DispatchTask(2, appPrefs, listener));
            }
        } else {
            // A null listener throws before any prefs are read or written.
            Intrinsics.throwNpe("listener");
            throw null;
        }
    }

    public VersionCheckTask(int version, VersionListener listener) {
        this.version = version;
        this.listener = listener;
    }

}
