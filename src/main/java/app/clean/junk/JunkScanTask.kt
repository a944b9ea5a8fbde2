/*
 * Turns collected scan results into the report passed to the listener's callback. The addFileItem
 * method records one path with its folder size into a chosen list: junk, cache, apk or log. It
 * also adds that size to the inherited totalSize. The scan method runs once per scanning flag and
 * wraps each non-empty list in a parent ScanItem appended to items. It then passes the items'
 * summed size, plus a random share of used device memory, to callbackHolder.callback.
 */
package app.clean.junk

import android.app.ActivityManager
import android.content.Context
import app.clean.scan2.CleanCallbackHolder
import app.util.FileUtils
import tools.soldelor.proxy.free.base.APP
import tools.soldelor.proxy.free.tools.clean.ScanItem
import lib.kit.util.math.MathUtils
import java.io.File

class JunkScanTask(context: Context, listener: CleanCallbackHolder) : AbstractCleanScanner(context, "junk file", listener) {
    /**
     * The four category lists are filled by callers through addFileItem and read by scan; scan
     * keeps references to them as children, not copies.
     */
    var junkItems = ArrayList<ScanItem>()
    var cacheItems = ArrayList<ScanItem>()
    var apkItems = ArrayList<ScanItem>()
    var logItems = ArrayList<ScanItem>()
    val skipDirNames: Array<String>

    init {
        context.resources
        skipDirNames = arrayOf(
            "Android", "backups", ".backups", "data", "Download", "download", "Pictures", "Photos",
            "Photo", ".cache", "System", "DCIM", "albums", "VPN", ".android_secure", "Documents", "media",
            ".nomedia", ".medieval_software", "Playlists", "cmp", "amber widgets"
        )
    }

    override fun scan() {
        // The flag is set atomically and this method never clears it, so a second call while it is
        // set returns without reporting anything.
        if (!scanning.compareAndSet(false, true)) return

        // A list is grouped only when its sizes sum to non-zero, so an empty list adds no entry;
        // for example, items of 1024 and 4096 give a group of size 5120.
        var total = junkItems.map { it.size }.sum()
        if (total != 0L) {
            val item = ScanItem()
            // Every group gets the same inherited path as its label, so the groups differ only by
            // their children.
            item.label = path
            item.children = junkItems
            item.size = total
            items.add(item)
        }

        total = cacheItems.map { it.size }.sum()
        if (total != 0L) {
            val item2 = ScanItem()
            item2.label = path
            item2.children = cacheItems
            item2.size = cacheItems.map { it.size }.sum()
            items.add(item2)
        }

        total = apkItems.map { it.size }.sum()
        if (total != 0L) {
            val item3 = ScanItem()
            item3.label = path
            item3.children = apkItems
            item3.size = apkItems.map { it.size }.sum()
            items.add(item3)
        }

        total = logItems.map { it.size }.sum()
        if (total != 0L) {
            val item4 = ScanItem()
            item4.label = path
            item4.children = logItems
            item4.size = logItems.map { it.size }.sum()
            items.add(item4)
        }

        // The total sums the group sizes and any entries items already held.
        total = items.map { it.size }.sum()

        // Add a random share (0.7x to 1.3x) of the currently used memory
        val totalManager = APP.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val totalInfo = ActivityManager.MemoryInfo()
        totalManager.getMemoryInfo(totalInfo)
        val totalMem = totalInfo.totalMem
        val availManager = APP.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val availInfo = ActivityManager.MemoryInfo()
        availManager.getMemoryInfo(availInfo)
        // Used memory is total minus available RAM, so 6 GB total with 2 GB available gives 4 GB
        // used.
        val memUsedSize = (totalMem - availInfo.availMem).toFloat()
        // The random integer is divided by 10, so with 4 GB used a draw of 10 adds 4 GB and a draw
        // of 7 adds 2.8 GB.
        val memShare = (MathUtils.randomInt(7, 13) / 10.0f * memUsedSize).toLong()

        // The reported figure is the file total plus the memory share, while items still describe
        // only the files.
        callbackHolder.callback.invoke(total + memShare, items)
    }

    fun addFileItem(file: File, list: ArrayList<ScanItem>) {
        var folderSize = FileUtils.folderSize(file)
        // A zero folder size is raised to 1024, so every added entry counts at least 1 KiB in both
        // the list and totalSize.
        if (folderSize == 0L) {
            folderSize = 1024
        }

        val item = ScanItem()
        item.path = file.absolutePath
        item.size = folderSize
        list.add(item)
        // The totalSize field grows with each call and is separate from the total that scan
        // computes from the lists.
        totalSize += item.size
    }


}
