/*
 * Base class for junk scanners. It holds the root path, a callback holder, a result list, a
 * scanning flag that starts false and a running size that starts at 0. scanFile sorts a single
 * file or directory into one of the JunkScanTask lists through addFileItem, and subclasses supply
 * scan.
 */
package app.clean.junk;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

import tools.nownetmobi.proxy.free.tools.clean.ScanItem;

import app.clean.scan2.CleanCallbackHolder;

/**
 * scanFile casts this to JunkScanTask. Any other subclass fails there with ClassCastException.
 */
public abstract class AbstractCleanScanner {

    @NotNull
    public String path;
    @NotNull
    public CleanCallbackHolder callbackHolder;
    @NotNull
    public ArrayList<ScanItem> items;

    @NotNull
    public final AtomicBoolean scanning;
    public long totalSize;

    public AbstractCleanScanner(@NotNull Context context, @NotNull String path,
            @NotNull CleanCallbackHolder callbackHolder) {
        this.path = path;
        this.callbackHolder = callbackHolder;
        items = new ArrayList<>();
        scanning = new AtomicBoolean(false);
    }

    /**
     * Checks run in order and the first match wins. A path ending ".log" in any letter case goes
     * to getJunkItems. A digit-only name under "/LOST.DIR/" goes to getLogItems. Case-sensitive
     * ".tmp", ".temp" or "dalvik-cache" goes to getCacheItems. Anything else is ignored. For
     * example, "/sdcard/a.LOG" lands in junk items and "/sdcard/LOST.DIR/4711" lands in log items.
     */
    public void scanFile(@NotNull File file, boolean isFile) {
        JunkScanTask scanner = (JunkScanTask) this;
        if (isFile) {
            String lowerCaseName = file.getAbsolutePath();
            if (StringsKt.endsWith(lowerCaseName, ".log", true)) {
                scanner.addFileItem(file, scanner.getJunkItems());
            } else if (lowerCaseName.contains("/LOST.DIR/") && TextUtils.isDigitsOnly(file.getName())) {
                scanner.addFileItem(file, scanner.getLogItems());
            } else if (lowerCaseName.endsWith(".tmp") || lowerCaseName.endsWith(".temp")
                    || lowerCaseName.contains("dalvik-cache")) {
                scanner.addFileItem(file, scanner.getCacheItems());
            }
        } else if (file.list() != null) {
            String[] names = file.list();
            // Empty directories are collected unless their name is on the skip list
            if (names != null && names.length == 0 && !kotlin.collections.ArraysKt.contains(scanner.getSkipDirNames(), file.getName())) {
                scanner.addFileItem(file, scanner.getApkItems());
            }
        }
    }

    /**
     * Each subclass defines the whole scan.
     */
    public abstract void scan();
}
