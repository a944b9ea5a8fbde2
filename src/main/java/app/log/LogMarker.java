package app.log;

import r0.n.b.e;

public final class LogMarker {
    /**
     * The argument is ignored; the constructor stores nothing.
     */
    public LogMarker(e marker) {

    }
}
