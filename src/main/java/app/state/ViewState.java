package app.state;

import r0.n.b.e;

public abstract class ViewState<T> {
    /**
     * Neither argument is stored; isEmpty has no effect here.
     */
    public ViewState(boolean isEmpty, e marker) {

    }
}
