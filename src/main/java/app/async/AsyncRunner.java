package app.async;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

import r0.n.a.l;

import unnamed.DispatchTask;

public abstract class AsyncRunner {
    public static final l<Throwable, r0.g> defaultErrorHandler = ErrorPrinter.INSTANCE;

    // Bit 0 of the mask selects the default error handler; without it no error handler is passed on.
    @NotNull
    public static Future submit(Object obj, l onError, l action, int mask) {
        l errorHandler = (mask & 1) != 0 ? defaultErrorHandler : null;
        // Only a weak reference to obj is kept, so queued work does not keep obj alive.
        WeakHolder<Object> holder = new WeakHolder<>(new WeakReference<>(obj));
        SafeRunner safeRunner = new SafeRunner(action, holder, errorHandler);
        // Reading instance loads ExecutorHolder, whose static block sets executor.
        Objects.requireNonNull(ExecutorHolder.instance);
        ExecutorService executorService = ExecutorHolder.executor;
        Future submit = executorService.submit(new InvokeCallable(safeRunner));
        r0.n.b.g.b(submit, "executor.submit(task)");
        return submit;
    }

    // Runs the action with the held object on the main thread, if the object is still alive.
    public static final <T> boolean runOnMainThread(@NotNull WeakHolder<T> holder, @NotNull l<? super T, r0.g> action) {
        if (holder == null) {
            r0.n.b.g.h("$receiver");
            throw null;
        }
        // Once the object has been collected, action is not run and false is returned.
        T t = holder.ref.get();
        if (t == null) {
            return false;
        }
        Objects.requireNonNull(MainThreadHolder.instance);
        if (r0.n.b.g.a(MainThreadHolder.mainThread, Thread.currentThread())) {
            action.invoke(t);
        } else {
            // Off the main thread, the posted task holds the object strongly until it runs.
            MainThreadHolder.handler.post(new DispatchTask(4, action, t));
        }
        return true;
    }
}
