package app.proxy.state;

import org.jetbrains.annotations.NotNull;

public interface State {
    /**
     * Called on the current state, which decides whether context.state becomes nextState.
     */
    boolean transition(@NotNull StateMachine context, @NotNull State nextState);
}
