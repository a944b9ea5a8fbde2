/*
 * Gives subclasses a shared delay comparator that sorts entries fastest first.
 */
package app.connect.speedtest;

public abstract class PingSorterBase {
    public final PingDelayComparator comparator = new PingDelayComparator();
}
