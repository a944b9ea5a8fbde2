/*
 * Comparator whose kind picks the element type and key, each ordered largest first: constructors
 * by parameter count, ad controllers by slot, ad requests by priority, and files by modification
 * time. Kind 0 and any kind above 4 throw a NullPointerException.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Comparator;

import app.ad.nativead.AdController;
import app.ad.model.AdRequestInfo;

public final class SortComparator<T> implements Comparator<T> {
    public final int kind;

    public SortComparator(final int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(final T t, final T t2) {
        final int kind = this.kind;
        if (kind == 0) {
            throw null;
        }
        if (kind != 1) {
            if (kind != 2) {
                if (kind != 3) {
                    if (kind != 4) {
                        throw null;
                    }
                    // Negating both keys reverses the order so the newest file comes first; for
                    // example, times 100 and 200 become -100 and -200, which places 200 first.
                    return kotlin.comparisons.ComparisonsKt.compareValues(-((File)t).lastModified(), -((File)t2).lastModified());
                }
                else {
                    return kotlin.comparisons.ComparisonsKt.compareValues(-((AdRequestInfo)t).priority, -((AdRequestInfo)t2).priority);
                }
            }
            else {
                return kotlin.comparisons.ComparisonsKt.compareValues(-((AdController)t).slot, -((AdController)t2).slot);
            }
        }
        else {
            // more parameters sort first
            final Integer value = ((Constructor)t2).getParameterTypes().length;
            return kotlin.comparisons.ComparisonsKt.compareValues(value, ((Constructor)t).getParameterTypes().length);
        }
    }
}
