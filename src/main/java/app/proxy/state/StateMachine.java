/*
 * Holds the current state, which the states' transition methods overwrite.
 */
package app.proxy.state;

import org.jetbrains.annotations.NotNull;

public final class StateMachine {
    @NotNull
    public State state;

    public StateMachine(@NotNull State idleState) {
        state = idleState;
    }
}
