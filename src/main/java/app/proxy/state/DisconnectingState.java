/*
 * Holds the UI callback of a disconnect and reports it when the machine becomes active again.
 */
package app.proxy.state;

import org.jetbrains.annotations.NotNull;

import tools.soldelor.proxy.free.home.ui.MainActivity;

import app.evvodor.Logger;
import app.splash.actions.ListenerContract;

public final class DisconnectingState implements State {
    @NotNull
    public final ListenerContract callback;

    public DisconnectingState(@NotNull ListenerContract callback) {
        this.callback = callback;
    }

    @Override
    public boolean transition(@NotNull StateMachine context, @NotNull State nextState) {
        Logger.log(context.state.getClass().getName() + " " + nextState.getClass().getName());

        boolean retryRequested = false;
        // Only an active target calls showResult(false) and returns true; the callback is cast to
        // MainActivity, so any other ListenerContract implementation throws ClassCastException;
        // every target still becomes current.
        if (nextState instanceof ActiveState) {
            ((MainActivity) callback).showResult(false);
            retryRequested = true;
        }
        context.state = nextState;
        return retryRequested;
    }
}
