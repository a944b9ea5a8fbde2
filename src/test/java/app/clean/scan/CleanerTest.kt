/*
 * Runs CleanActivity end to end on a storage volume whose root is a folder in the app's cache
 * directory. junk() writes zero-filled files under that root, and the test registers the root as a
 * mounted volume with the shadowed StorageManager. clean() then starts a run and pumps the main
 * looper until a view condition holds. The first run must delete the .log and .tmp files, keep the
 * .txt file and show a size. A second run made right after must leave a new log in place and show
 * an empty size text.
 */
package app.clean.scan

import android.app.Application
import android.os.Looper
import android.os.UserHandle
import android.os.storage.StorageManager
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.feedback.config.MainConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder
import tools.nownetmobi.proxy.free.tools.clean.CleanActivity
import unlimited.securevpn.freevpn.R
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CleanerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Creates the parent folders first so nested paths such as app/cache/part.tmp can be written;
     * the file holds size zero bytes.
     */
    private fun junk(root: File, path: String, size: Int) =
        File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    /**
     * Polls rather than waiting on a callback. Each pass advances the paused main looper by 100 ms
     * of fake time and sleeps 5 ms of real time so background work can post back. The test fails
     * once 30 s of wall time pass.
     */
    private fun clean(until: (CleanActivity) -> Boolean): CleanActivity {
        val activity = Robolectric.buildActivity(CleanActivity::class.java).setup().get()
        activity.startCleaning()
        val end = System.currentTimeMillis() + 30000
        while (!until(activity)) {
            assertTrue("clean did not finish", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        return activity
    }

    @Test
    fun cleanDeletesJunkShowsItsSizeAndIsNotRepeatedWithinFiveMinutes() {
        val root = File(app.cacheDir, "volume").apply { mkdirs() }
        val log = junk(root, "app/trace.log", 3000)
        val tmp = junk(root, "app/cache/part.tmp", 2000)
        val keep = junk(root, "app/notes.txt", 1000)
        val storage = app.getSystemService(StorageManager::class.java)
        // Registering the root as a mounted volume puts it in the set of volumes the cleaner
        // scans.
        shadowOf(storage).addStorageVolume(StorageVolumeBuilder("volume", root, "volume", UserHandle.getUserHandleForUid(0), "mounted").build())
        // Stores 0 under "lst_ct" before the first run; the second run follows without resetting
        // it.
        MainConfig.getInstance().putLong("lst_ct", 0L)

        val first = clean { it.findViewById<View>(R.id.group_cleaned).visibility == View.VISIBLE }
        assertFalse(log.exists())
        assertFalse(tmp.exists())
        assertTrue(keep.exists())
        assertTrue(first.findViewById<TextView>(R.id.tv_size).text.isNotEmpty())

        val again = junk(root, "app/again.log", 500)
        // Waits on tv_optimized rather than group_cleaned, because that is the view the repeated
        // run is expected to show.
        val second = clean { it.findViewById<View>(R.id.tv_optimized).visibility == View.VISIBLE }
        assertTrue(again.exists())
        assertEquals("", second.junkSizeText)
    }
}
