/*
 * Adapts a no-argument Kotlin function to a Callable, so an executor can run it and return the
 * function's result.
 */
package app.async;

import java.util.concurrent.Callable;

public final class InvokeCallable implements Callable {
    public final kotlin.jvm.functions.Function0 block;

    public InvokeCallable(kotlin.jvm.functions.Function0 block) {
        this.block = block;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return this.block.invoke();
    }
}
