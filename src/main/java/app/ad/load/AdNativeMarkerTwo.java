/*
 * Empty final class with no fields or methods; it holds no state.
 */
package app.ad.load;

public final class AdNativeMarkerTwo {
}
