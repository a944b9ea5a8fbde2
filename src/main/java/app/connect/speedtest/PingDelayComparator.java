/*
 * Orders PingEntity values by delay, smallest first, so a sort puts the fastest entries at the
 * front.
 */
package app.connect.speedtest;

import java.util.Comparator;

public final class PingDelayComparator implements Comparator {
    @Override
    public int compare(Object obj, Object obj2) {
        PingEntity pingEntity = (PingEntity) obj;
        PingEntity pingEntity2 = (PingEntity) obj2;
        // A null on either side counts as equal.
        if (pingEntity == null || pingEntity2 == null) {
            return 0;
        }
        int i = pingEntity2.delay;
        int i2 = pingEntity.delay;
        if (i2 > i) {
            return 1;
        }
        return i2 < i ? -1 : 0;
    }
}
