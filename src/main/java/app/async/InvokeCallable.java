package app.async;

import java.util.concurrent.Callable;

/**
 * Adapts a no-argument block to Callable so it can go to an ExecutorService; call() returns the
 * block's result.
 */
public final class InvokeCallable implements Callable {
    public final r0.n.a.a block;

    public InvokeCallable(r0.n.a.a block) {
        this.block = block;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return this.block.invoke();
    }
}
