/*
 * Orders CountryMode entries by ascending getNIndex value. A null on either side compares as equal
 * (0).
 */
package app.location.choice;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

import tools.soldelor.proxy.free.location.item.ContinentMode.CountryMode;

public final class NIndexComparator implements Comparator<CountryMode> {
    @Override
    public int compare(CountryMode countryMode, CountryMode countryMode2) {
        return ((countryMode == null) || (countryMode2 == null)) ? 0 : Intrinsics.compare(countryMode.getNIndex(), countryMode2.getNIndex());
    }
}
