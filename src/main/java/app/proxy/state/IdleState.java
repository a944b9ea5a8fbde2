/*
 * Idle state that collects hooks handed over by a connecting or failed state and fires them once
 * the machine reaches active. ConnectingState sets callback and ConnectFailedState sets
 * retryAction before making this state current.
 */
package app.proxy.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import tools.soldelor.proxy.free.home.ui.MainActivity;

import app.evvodor.Logger;
import app.splash.actions.ListenerContract;

public final class IdleState implements State {
    @Nullable
    public ListenerContract callback = null;
    @Nullable
    public Function0<Unit> retryAction = null;

    public IdleState(Function0<Unit> retryAction) {
        // Mask 2 leaves bit 0 clear, so the given retry action is kept; mask 3, for example, would
        // set it to null.
        this(retryAction, null, 2);
    }

    public IdleState(Function0<Unit> retryAction, ListenerContract callback, int defaultsMask) {
        // Bit 0 of the mask selects the default (null) retry action; the callback always starts unset.
        Function0<Unit> initialRetryAction = (defaultsMask & 1) != 0 ? null : retryAction;
        int callbackDefaultMask = defaultsMask & 2;
        this.retryAction = initialRetryAction;
        this.callback = null;
    }

    @Override
    public boolean transition(@NotNull StateMachine context, @NotNull State nextState) {

        Logger.log(context.state.getClass().getName() + " " + nextState.getClass().getName());

        // Connecting and failed states become current and return true; active becomes current and
        // returns false; any other target leaves the current state in place and returns false.
        if (nextState instanceof ConnectFailedState || nextState instanceof ConnectingState) {
            context.state = nextState;
            return true;
        } else if (nextState instanceof ActiveState) {
            // Active becomes current too, so the handed-over hooks fire once.
            context.state = nextState;
            if (retryAction != null) {
                retryAction.invoke();
            }
            if (callback != null) {
                ((MainActivity) callback).showResult(true);
            }
        }

        return false;
    }
}
