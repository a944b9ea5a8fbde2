/*
 * Wraps a weak reference, so the object it holds can be garbage-collected while queued work holds
 * the wrapper.
 */
package app.async;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public final class WeakHolder<T> {
    @NotNull
    public final WeakReference<T> ref;

    public WeakHolder(@NotNull WeakReference<T> weakReference) {
        this.ref = weakReference;
    }
}
