/*
 * Runs a Kotlin zero-argument function when posted to a handler, rejecting a null result through
 * Kotlin's intrinsic null check.
 */
package app.vpn.connect;

import kotlin.jvm.functions.Function0;

public final class InvokeRunnable implements Runnable {
    public final Function0<?> action;
    public InvokeRunnable(Function0<?> action) {
        this.action = action;
    }
    @Override
    public final void run() {
        Object result = this.action.invoke();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, "invoke(...)");
    }
}
