/*
 * Empty marker type; its constructor ignores the argument it receives.
 */
package app.log;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LogMarker {
    public LogMarker(DefaultConstructorMarker marker) {

    }
}
