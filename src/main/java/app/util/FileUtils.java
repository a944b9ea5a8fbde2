package app.util;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public abstract class FileUtils {

    /**
     * Returns true only when every child and the folder itself are deleted.
     */
    public static final boolean deleteRecursively(@NotNull File $this$deleteRecursively) {
        File[] files = $this$deleteRecursively.listFiles();
        boolean delete;
        // listFiles gives null for a plain file or an unreadable folder, which is then deleted
        // directly.
        if (!(files != null)) {
            return $this$deleteRecursively.delete();
        }
        int length = files.length;
        boolean res = true;
        for (int i = 0; i < length; i++) {
            File it = files[i];
            r0.n.b.g.b(it, "f");
            // Children go first, as a non-empty folder cannot be deleted.
            if (it.isDirectory()) {
                delete = deleteRecursively(it);
            } else {
                delete = it.delete();
            }
            res &= delete;
        }
        // The folder itself is always tried, even after a failed child
        return $this$deleteRecursively.delete() && res;
    }

    /**
     * A missing path counts as 0; an unlistable folder adds nothing; a null file throws.
     */
    public static final long folderSize(@NotNull File $this$folderSize) {
        if ($this$folderSize != null) {
            long size = 0;
            if ($this$folderSize.exists()) {
                if (!$this$folderSize.isDirectory()) {
                    return $this$folderSize.length();
                }
                String[] children = $this$folderSize.list();
                if (children != null) {
                    for (String child : children) {
                        size += folderSize(new File($this$folderSize, child));
                    }
                }
                return size;
            }
            return 0;
        }
        r0.n.b.g.h("file");
        throw null;
    }
}
