/*
 * Interface with no methods, so implementing it adds no behaviour.
 */
package app.core.marker;

public interface EventSink {
}
