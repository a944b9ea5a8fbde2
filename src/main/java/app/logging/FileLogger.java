package app.logging;

import java.io.File;
import java.io.IOException;

import app.framework.log.DebugLog;

/**
 * Opens log files under the log folder (DebugLog.getLogDir()).
 */
public final class FileLogger {
    public static final FileLogger instance = new FileLogger();

    /**
     * Returns dir/name under the log folder, creating both; without append an existing file is
     * emptied. Null when the file can't be made.
     */
    public File open(String dir, String name, boolean append) {
        File folder = new File(DebugLog.getLogDir(), dir);
        if (!folder.exists()) folder.mkdirs();
        File file = new File(folder, name);
        try {
            if (!append && file.exists()) file.delete();
            if (!file.exists()) file.createNewFile();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
