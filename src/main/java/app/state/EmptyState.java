/*
 * Shared ViewState built with the empty flag set to true.
 */
package app.state;

public final class EmptyState extends ViewState {

    public static final EmptyState instance = new EmptyState();

    public EmptyState() {
        super(true, null);
    }
}
