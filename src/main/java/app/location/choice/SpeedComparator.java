package app.location.choice;

import java.util.Comparator;

import r0.n.b.g;

import tools.soldelor.proxy.free.location.item.ContinentMode.CountryMode;

public final class SpeedComparator implements Comparator<CountryMode> {
    @Override
    public int compare(CountryMode countryMode, CountryMode countryMode2) {
        // Nulls and special countries compare as equal to anything, so sorting by speed never
        // moves them by their speed value.
        return ((countryMode == null) || (countryMode2 == null) || countryMode.isSpecial() || countryMode2.isSpecial()) ? 0 : g.c(countryMode.getSpeedMs(), countryMode2.getSpeedMs());
    }
}
