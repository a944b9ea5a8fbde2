/*
 * Walks a directory tree depth-first and reports every entry to each registered scanner: files
 * with true, directories with false. A directory is reported and then entered only while the next
 * depth stays below 5. The listener must be assigned before a walk, since reading an unset
 * lateinit property throws. Setting cancelled stops the walk before its next entry at every level.
 */
package app.clean.scan2

import android.content.Context
import app.clean.junk.AbstractCleanScanner
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class FileScanner(val context: Context, maxDepth: Int) {
    /**
     * Scanners are called in insertion order for each entry; with none, the walk still runs but
     * reports nothing.
     */
    private val callbacks = ArrayList<AbstractCleanScanner>()
    val cancelled: AtomicBoolean = AtomicBoolean(false)
    lateinit var listener: CleanCallbackHolder

    // The same members under the names the clean screen uses.
    val tasks: ArrayList<AbstractCleanScanner>
        get() = callbacks
    var callback: CleanCallbackHolder
        get() = listener
        set(value) {
            listener = value
        }

    fun scanPath(depth: Int, path: String) = scanDirectory(depth, path)

    /**
     * Starting at depth 0 lists five levels: directories on the fifth level are neither reported
     * nor entered, while its files are reported.
     */
    fun scanDirectory(depth: Int, path: String) {
        // Fails fast when no listener has been attached
        listener
        val currentDepth = depth + 1
        val directory = File(path)

        if (directory.exists() && directory.isDirectory) {
            // The list method returns null for an unreadable directory, which is then skipped
            // silently.
            val children = directory.list()
            if (children != null) {
                for (child in children) {
                    // The return leaves only this level, but each parent checks the same flag
                    // before its next entry, so the whole walk unwinds.
                    if (cancelled.get()) return
                    if (depth == 0) {
                        listener
                    }

                    val childFile = File("$path${File.separator}$child")
                    if (childFile.exists()) {
                        if (!childFile.isDirectory) {
                            // It's a file
                            for (callback in callbacks) {
                                callback.scanFile(childFile, true)
                            }
                        } else if (childFile.isDirectory && currentDepth < 5 && childFile.exists()) {
                            // It's a directory, and we haven't exceeded max depth
                            for (callback in callbacks) {
                                callback.scanFile(childFile, false)
                            }
                            // Recurse
                            scanDirectory(currentDepth, childFile.absolutePath)
                        }
                    }
                }
            }
        }
    }
}
