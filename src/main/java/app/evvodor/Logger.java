package app.evvodor;

import org.jetbrains.annotations.NotNull;

public final class Logger {
    public Logger(r0.n.b.e marker) {
    }

    /**
     * A null message is rejected with a thrown error naming "msg".
     */
    public final void log(@NotNull String str) {
        if (str == null) {
            r0.n.b.g.h("msg");
            throw null;
        }
    }
}
