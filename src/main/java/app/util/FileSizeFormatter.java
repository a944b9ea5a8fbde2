/*
 * Formats byte counts as short sizes in 1024-based units and totals the bytes of a file or folder
 * tree recursively.
 */
package app.util;

import java.io.File;
import java.text.DecimalFormat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FileSizeFormatter {

    /** formatSize, under the name the clean screen calls it by. */
    @NotNull
    public static String format(@Nullable Long size) {
        return formatSize(size);
    }

    /**
     * Chooses the largest unit the value reaches and keeps one decimal with DecimalFormat's
     * half-even rounding: 1,536 bytes gives 1.5KB and 5 gives 5.0B.
     */
    @NotNull
    public static final String formatSize(@Nullable Long $this$formatSize) {
        String result;
        DecimalFormat fnum = new DecimalFormat("#.0");

        // Null and zero are caught first because the #.0 pattern would print zero as .0.
        if ($this$formatSize == null || $this$formatSize == 0L) {
            result = "0B";
        } else if ($this$formatSize < 1024) {
            result = fnum.format((double) $this$formatSize) + "B";
        } else if ($this$formatSize < 1048576) {
            result = fnum.format((double) $this$formatSize / 1024) + "KB";
        } else if ($this$formatSize < 1073741824L) {
            result = fnum.format((double) $this$formatSize / 1048576) + "MB";
        } else {
            result = fnum.format((double) $this$formatSize / 1073741824) + "GB";
        }
        return result;
    }


    /**
     * A missing path counts as 0 and a plain file as its length; a folder whose children can't be
     * listed adds nothing.
     */
    public static final long fileSize(@NotNull File $this$fileSize) {
        if (!$this$fileSize.exists()) {
            return 0;
        }
        if (!$this$fileSize.isDirectory()) {
            return $this$fileSize.length();
        }
        long size = 0;
        String[] children = $this$fileSize.list();
        if (children != null) {
            for (String child : children) {
                size += fileSize(new File($this$fileSize, child));
            }
        }
        return size;
    }
}
