/*
 * Holds the retry action of a failed connect and, on leaving, either runs it or hands it to the
 * next idle state.
 */
package app.proxy.state;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.evvodor.Logger;

public final class ConnectFailedState implements State {
    @NotNull
    public final Function0<Unit> retry;

    public ConnectFailedState(@NotNull Function0<Unit> retry) {
        this.retry = retry;
    }

    @Override
    public boolean transition(@NotNull StateMachine context, @NotNull State nextState) {
        boolean retryRequested = false;

        Logger.log("ConnectFailedState " + nextState.getClass().getName());
        // Active runs the retry at once; idle stores it as retryAction so IdleState runs it on
        // reaching active; both return true, others false, and the move always happens.
        if (nextState instanceof ActiveState) {
            retry.invoke();
            retryRequested = true;
        } else if (nextState instanceof IdleState) {
            ((IdleState) nextState).retryAction = retry;
            retryRequested = true;
        }

        context.state = nextState;
        return retryRequested;
    }
}
