package app.vpn.connect;

import r0.n.b.g;

public final class InvokeRunnable implements Runnable {
    public final r0.n.a.a action;
    public InvokeRunnable(r0.n.a.a action) {
        this.action = action;
    }
    @Override
    public final void run() {
        // Each run invokes the action once; its result is otherwise discarded.
        Object result = this.action.invoke();
        g.b(result, "invoke(...)");
    }
}
