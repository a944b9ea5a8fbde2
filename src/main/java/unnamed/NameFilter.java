/*
 * File filter that accepts files whose name begins with the string held in suffix; the kinds
 * differ only in null handling, and any other kind throws a NullPointerException.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class NameFilter implements FileFilter {
    public final int kind;
    public final Object suffix;

    public NameFilter(final int kind, final Object suffix) {
        this.kind = kind;
        this.suffix = suffix;
    }

    @Override
    public final boolean accept(final File file) {
        final int kind = this.kind;
        boolean accepted = false;
        if (kind == 0) {
            final String name = file.getName();
            return name.startsWith((String)this.suffix);
        }
        if (kind != 1) {
            throw null;
        }
        // Kind 1 returns false for a null file or null name, while kind 0 assumes a non-null file.
        if (file != null) {
            final String name2 = file.getName();
            if (name2 != null) {
                accepted = name2.startsWith((String)this.suffix);
            }
        }
        return accepted;
    }
}
