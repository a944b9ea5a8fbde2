/*
 * Holds a count and some pairs. total sums only each pair's first value and gives 0 when there are
 * no pairs.
 */
package app.pairs;

public final class PairGroup {
    public final int count;
    public final IntPair[] pairs;

    public PairGroup(int count, IntPair... pairs) {
        this.count = count;
        this.pairs = pairs;
    }

    public int total() {
        int total = 0;
        for (IntPair pair : pairs) {
            total += pair.first;
        }
        return total;
    }
}
