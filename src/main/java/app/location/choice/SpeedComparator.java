package app.location.choice;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

import tools.soldelor.proxy.free.location.item.ContinentMode.CountryMode;

public final class SpeedComparator implements Comparator<CountryMode> {
    @Override
    public int compare(CountryMode countryMode, CountryMode countryMode2) {
        // Nulls compare as equal to anything; special countries come first, so sorting by speed never
        // moves them by their speed value.
        return ((countryMode == null) || (countryMode2 == null)) ? 0 : (countryMode.isSpecial() || countryMode2.isSpecial()) ? Boolean.compare(countryMode2.isSpecial(), countryMode.isSpecial()) : Intrinsics.compare(countryMode.getSpeedMs(), countryMode2.getSpeedMs());
    }
}
