/*
 * Prunes a log directory by listing the files that NameFilter(1, prefix) accepts and sorting them
 * with SortComparator(4). It then deletes everything after the first two. The same work runs
 * through invoke, the method, or the companion's shared instance.
 */
package app.protocol.ui.log

import java.io.File
import unnamed.NameFilter
import unnamed.SortComparator

internal class OldLogCleaner : ((File, String) -> Unit) {
    // Deletes every matching file after the first two in sorted order.
    fun deleteOldLogs(fileDir: File, prefix: String) {
        if (fileDir.exists() && fileDir.isDirectory) {
            var files = fileDir.listFiles(NameFilter(1, prefix))
            // Sorting is skipped for zero or one file; with two or fewer files nothing is deleted
            // anyway.
            if (files.size > 1)
                java.util.Arrays.sort(files, SortComparator(4))
            files.forEachIndexed { index, file ->
                if (index > 1)
                    file.delete()
            }
        }
    }

    override fun invoke(p1: File, p2: String) {
        deleteOldLogs(p1, p2)
    }

    companion object {
        val instance = OldLogCleaner()

        fun deleteOldLogs(fileDir: File, prefix: String) = instance.deleteOldLogs(fileDir, prefix)
    }
}
