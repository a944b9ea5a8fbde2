/*
 * An empty class whose constructor ignores its marker argument.
 */
package app.upload;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EmptyHolder {
    public EmptyHolder(DefaultConstructorMarker marker) {
    }
}
