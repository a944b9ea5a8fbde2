/*
 * Interface with no methods, so implementing it adds no behaviour.
 */
package app.splash.actions;

public interface Marker {
}
