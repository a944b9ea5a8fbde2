/*
 * ViewState that carries one value, built with the empty flag false.
 */
package app.state;

public final class ValueState<T> extends ViewState<T> {
    public final T value;

    public ValueState(T value) {
        super(false, null);
        this.value = value;
    }

}
