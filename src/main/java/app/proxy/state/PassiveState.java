/*
 * Accepts any next state unconditionally, firing no hooks and always returning false.
 */
package app.proxy.state;

import org.jetbrains.annotations.NotNull;

import app.evvodor.Logger;

public final class PassiveState implements State {
    @Override
    public boolean transition(@NotNull StateMachine context, @NotNull State nextState) {
        Logger.log(context.state.getClass().getName() + " " + nextState.getClass().getName());

        context.state = nextState;
        return false;
    }
}
