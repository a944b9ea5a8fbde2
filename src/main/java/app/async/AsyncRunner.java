package app.async;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.DispatchTask;

public abstract class AsyncRunner {
    public static final Function1<Throwable, Unit> defaultErrorHandler = ErrorPrinter.Companion.getInstance();

    // Bit 0 of the mask selects the default error handler; without it the caller's onError is used.
    @NotNull
    public static Future submit(Object obj, Function1 onError, Function1 action, int mask) {
        Function1 errorHandler = (mask & 1) != 0 ? defaultErrorHandler : onError;
        // Only a weak reference to obj is kept, so queued work does not keep obj alive.
        WeakHolder<Object> holder = new WeakHolder<>(new WeakReference<>(obj));
        SafeRunner safeRunner = new SafeRunner(action, holder, errorHandler);
        // Reading instance loads ExecutorHolder, whose static block sets executor.
        Objects.requireNonNull(ExecutorHolder.instance);
        ExecutorService executorService = ExecutorHolder.executor;
        Future submit = executorService.submit(new InvokeCallable(safeRunner));
        return submit;
    }

    // Runs the action with the held object on the main thread, if the object is still alive.
    public static final <T> boolean runOnMainThread(@NotNull WeakHolder<T> holder, @NotNull Function1<? super T, Unit> action) {
        if (holder == null) {
            throw null;
        }
        // Once the object has been collected, action is not run and false is returned.
        T t = holder.ref.get();
        if (t == null) {
            return false;
        }
        Objects.requireNonNull(MainThreadHolder.instance);
        if (MainThreadHolder.mainThread == Thread.currentThread()) {
            action.invoke(t);
        } else {
            // Off the main thread, the posted task holds the object strongly until it runs.
            MainThreadHolder.handler.post(new DispatchTask(4, action, t));
        }
        return true;
    }
}
