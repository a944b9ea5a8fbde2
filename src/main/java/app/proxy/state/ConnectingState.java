/*
 * Holds the UI callback of a connect in progress and, on leaving, reports success or passes the
 * callback to the idle state.
 */
package app.proxy.state;

import org.jetbrains.annotations.NotNull;

import tools.soldelor.proxy.free.home.ui.MainActivity;

import app.evvodor.Logger;
import app.splash.actions.ListenerContract;

public final class ConnectingState implements State {
    @NotNull
    public final ListenerContract callback;

    public ConnectingState(@NotNull ListenerContract callback) {
        this.callback = callback;
    }

    @Override
    public boolean transition(@NotNull StateMachine context, @NotNull State nextState) {
        boolean retryRequested = false;

        Logger.log(context.state.getClass().getName() + " " + nextState.getClass().getName());

        // Active calls showResult(true) at once; idle receives the callback so
        // IdleState.transition calls showResult(true) when active is later reached; both return
        // true, any other target returns false.
        if (nextState instanceof ActiveState) {
            ((MainActivity) callback).showResult(true);
            retryRequested = true;
        } else if (nextState instanceof IdleState) {
            ((IdleState) nextState).callback = callback;
            retryRequested = true;
        }

        context.state = nextState;

        return retryRequested;
    }
}
