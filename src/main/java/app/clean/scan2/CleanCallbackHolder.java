package app.clean.scan2;

import kotlin.jvm.functions.Function2;

/**
 * The callback is a raw Function2, so its argument and result types are not checked at compile
 * time.
 */
public final class CleanCallbackHolder {
    public final Function2 callback;

    public CleanCallbackHolder(Function2 callback) {
        this.callback = callback;
    }
}
