package app.util;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

    /** Deletes the file, or the folder with all it holds. */
    public static boolean delete(@NotNull File file) {
        return deleteRecursively(file);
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
        throw null;
    }

    /**
     * The file's text (UTF-8), or null when it does not exist or can't be read.
     */
    @Nullable
    public static String read(@NotNull File file) {
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** write, under the name the security log calls it by. */
    public static void writeToFile(@NotNull File file, @NotNull String text, boolean append) {
        write(file, text, append);
    }

    /**
     * Writes text (UTF-8) to the file, after what it holds when append is set.
     */
    public static void write(@NotNull File file, @NotNull String text, boolean append) {
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file, append)) {
            out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
}
