/*
 * Holds a connection callback and a timeout; running it only casts the callback to MainPresenter
 * and checks it is non-null, failing if either step does.
 */
package app.vpn.connect;

import java.util.Objects;

import app.splash.actions.MainPresenter;

public final class ReadyRunnable implements Runnable {
    public final ConnectionCallback callback;
    public final long timeout;
    public ReadyRunnable(ConnectionCallback callback, long timeout) {
        this.callback = callback;
        this.timeout = timeout;
    }
    @Override
    public final void run() {
        Objects.requireNonNull((MainPresenter) this.callback);
    }
}
