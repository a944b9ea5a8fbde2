/*
 * Keeps the Android context and a FileScanner reference. The scanner stays null until setScanner
 * is called. The class also keeps a list of CleanCallbackHolder objects and two AtomicBoolean
 * flags that start false.
 */
package app.clean.scan2;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class CleanManager {
    public Context context;
    public FileScanner fileScanner;

    private final AtomicBoolean isScanning = new AtomicBoolean(false);

    public final ArrayList<CleanCallbackHolder> scanCallCache = new ArrayList<>();

    private final AtomicBoolean randomHashCodeHolder = new AtomicBoolean(false);

    public CleanManager(@NotNull Context context) {
        this.context = context;
    }

    /** fileScanner, under the name the clean screen uses. */
    public FileScanner getScanner() {
        return fileScanner;
    }

    /**
     * getScanner returns whatever was set last here, or null if nothing was set.
     */
    public void setScanner(FileScanner scanner) {
        fileScanner = scanner;
    }
}
