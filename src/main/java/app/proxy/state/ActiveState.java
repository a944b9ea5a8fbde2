/*
 * Handles leaving the active state: connecting, disconnecting and failed next states each fire one
 * hook, then the machine always moves to the next state.
 */
package app.proxy.state;

import org.jetbrains.annotations.NotNull;

import tools.soldelor.proxy.free.home.ui.MainActivity;

public final class ActiveState implements State {
    @Override
    public boolean transition(@NotNull StateMachine context, @NotNull State nextState) {
        boolean retryRequested = false;

        // Connecting and disconnecting call showResult(true or false) on a callback that must be a
        // MainActivity or the cast throws; a failed state runs its retry; these return true, any
        // other target false.
        if (nextState instanceof ConnectingState) {
            ((MainActivity) ((ConnectingState) nextState).callback).showResult(true);
            retryRequested = true;
        } else if (nextState instanceof ConnectFailedState) {
            ((ConnectFailedState) nextState).retry.invoke();
            retryRequested = true;
        } else if (nextState instanceof DisconnectingState) {
            ((MainActivity) ((DisconnectingState) nextState).callback).showResult(false);
            retryRequested = true;
        }

        context.state = nextState;
        return retryRequested;
    }
}
