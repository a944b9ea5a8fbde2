package app.vpn.connect;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Tells the connection's callback, on the handler's thread, that the service's binder died. */
public final class BinderDiedAction implements Function0<Unit> {
    public final ConnectionCallback callback;

    public BinderDiedAction(ConnectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        callback.onBinderDied();
        return Unit.INSTANCE;
    }
}
