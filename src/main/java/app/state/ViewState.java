/*
 * Base state type; the constructor discards both of its arguments.
 */
package app.state;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ViewState<T> {
    public ViewState(boolean isEmpty, DefaultConstructorMarker marker) {

    }
}
