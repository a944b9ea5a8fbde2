/*
 * Uncaught-exception handler that only prints the stack trace; one shared instance is provided.
 */
package app.util;

public final class StackTracePrinter implements Thread.UncaughtExceptionHandler {
    public static final StackTracePrinter instance = new StackTracePrinter();

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        throwable.printStackTrace();
    }
}
