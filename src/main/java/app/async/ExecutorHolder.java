/*
 * Builds a scheduled thread pool once, when the class initializes, and publishes it with the
 * singleton through static fields that callers read.
 */
package app.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.jetbrains.annotations.NotNull;

public final class ExecutorHolder {
    @NotNull
    public static ExecutorService executor;
    public static ExecutorHolder instance = null;

    static {
        new ExecutorHolder();
    }

    public ExecutorHolder() {
        instance = this;
        // The pool size is twice the processor count, so 4 processors give 8 threads.
        ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);
        executor = newScheduledThreadPool;
    }
}
