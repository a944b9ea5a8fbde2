/*
 * Loading this class creates a shared marker and opens block.txt under "log" through FileLogger.
 */
package app.log;

import app.logging.FileLogger;

public abstract class BlockLog {
    public static final LogMarker marker;

    static {
        marker = new LogMarker(null);
        FileLogger.instance.open("log", "block.txt", false);
    }
}
