package app.proxy.state;

import org.jetbrains.annotations.NotNull;

public interface State {
    /**
     * Called on the current state, which decides whether context.state becomes nextState.
     */
    boolean transition(@NotNull StateMachine context, @NotNull State nextState);

    /** transition under the names the connect flow calls it by. */
    default boolean transitionTo(@NotNull StateMachine context, @NotNull State nextState) {
        return transition(context, nextState);
    }

    default boolean moveTo(@NotNull StateMachine context, @NotNull State nextState) {
        return transition(context, nextState);
    }
}
