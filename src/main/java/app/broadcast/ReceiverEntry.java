/*
 * Holds one IntentFilter with the callback to run for it. A public mutable registered flag is left
 * for callers to set and read. toString prints both the callback and the filter.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReceiverEntry {

    @NotNull
    public final Function2<Context, Intent, Unit> callback;
    public boolean registered;

    @NotNull
    public final IntentFilter filter;

    public ReceiverEntry(@NotNull IntentFilter filter, @NotNull Function2<? super Context, ? super Intent, Unit> callback) {
        this.filter = filter;
        this.callback = (Function2<Context, Intent, Unit>) callback;
    }

    @Override
    @NotNull
    public String toString() {
        return "Receiver{" + callback + " filter=" + filter + '}';
    }
}
