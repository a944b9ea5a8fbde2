/*
 * Adapts a no-argument Kotlin function to a Callable so it can run where a Callable is expected.
 * call runs the action, returns Unit.INSTANCE, and lets any exception from the action propagate.
 */
package app.util.task;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionCallable<V> implements Callable<Object> {
    public final Function0<Unit> action;

    @Override
    public Object call() {
        action.invoke();
        return Unit.INSTANCE;
    }

    public ActionCallable(Function0<Unit> action) {
        this.action = action;
    }
}
