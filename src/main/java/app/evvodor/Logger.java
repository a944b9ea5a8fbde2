/*
 * Writes debug lines under the "ConnectHelper" tag; a null message throws before anything is
 * logged, and the constructor argument is ignored.
 */
package app.evvodor;

import org.jetbrains.annotations.NotNull;

public final class Logger {
    public Logger(Object marker) {
    }

    public static void log(@NotNull String str) {
        if (str == null) {
            kotlin.jvm.internal.Intrinsics.throwJavaNpe("msg");
            throw null;
        }
        android.util.Log.d("ConnectHelper", str);
    }
}
