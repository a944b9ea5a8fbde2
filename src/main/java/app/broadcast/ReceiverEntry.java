package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.jetbrains.annotations.NotNull;

import r0.g;
import r0.n.a.p;

/**
 * Pairs an intent filter with the callback it triggers; registered starts false.
 */
public final class ReceiverEntry {

    @NotNull
    public final p<Context, Intent, g> callback;
    public boolean registered;

    @NotNull
    public final IntentFilter filter;

    public ReceiverEntry(@NotNull IntentFilter filter, @NotNull p<? super Context, ? super Intent, g> callback) {
        this.filter = filter;
        // Unchecked cast: the callback accepts Context and Intent or wider types, so calling it
        // with exactly those still fits.
        this.callback = (p<Context, Intent, g>) callback;
    }

    @Override
    @NotNull
    public String toString() {
        // Produces "Receiver{<callback> filter=<filter>}" using each object's own toString.
        return "Receiver{" + callback + " filter=" + filter + '}';
    }
}
