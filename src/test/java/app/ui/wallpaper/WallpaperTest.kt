/*
 * Follows a wallpaper from the list to the system. WallpaperActivity lists items from the
 * configured values, and their images are served by the local ApiServer. A tap on a thumbnail
 * starts PreviewActivity with the image url, and the preview's button sets that image, which the
 * test detects on the shadowed WallpaperManager.
 */
package app.ui.wallpaper

import android.app.Application
import android.app.WallpaperManager
import android.os.Looper
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tools.nownetmobi.proxy.free.tools.wallpaper.PreviewActivity
import tools.nownetmobi.proxy.free.tools.wallpaper.WallpaperActivity
import unlimited.securevpn.freevpn.R

@RunWith(RobolectricTestRunner::class)
class WallpaperTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** The list comes from the Remote Config stand-in's values, the images from the stubs/ API server. */
    @Test
    fun gridShowsTheConfiguredImagesAndPreviewSetsOneAsWallpaper() {
        ApiServer.start(ApiServer.DEFAULT_PORT)
        val grid = Robolectric.buildActivity(WallpaperActivity::class.java).setup().get()
        val list = grid.findViewById<RecyclerView>(R.id.rv_wallpaper)
        val second = "https://127.0.0.1:18443/wallpaper/2.png"
        // Three items, in order, with urls on the local server's port.
        assertEquals(listOf("1", "2", "3").map { "https://127.0.0.1:18443/wallpaper/$it.png" }, grid.items.map { it.url })
        // Measure and layout are called by hand so the RecyclerView creates child views that can
        // be clicked.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        // Child 1 is the second item, so its url is the one expected in the started intent.
        list.getChildAt(1).findViewById<android.view.View>(R.id.img_thumb).performClick()
        val open = shadowOf(grid).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, open.component!!.className)
        assertEquals(second, open.getStringExtra("url"))

        // The preview is built from the intent the grid started, so it gets the same url extra.
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, open).setup().get()
        preview.findViewById<Button>(R.id.btn_set_wallpaper).performClick()
        val manager = shadowOf(WallpaperManager.getInstance(app))
        val end = System.currentTimeMillis() + 10000
        // The image is set off the main thread, so this polls until the system wallpaper bitmap
        // appears, failing after 10 s.
        while (manager.getBitmap(WallpaperManager.FLAG_SYSTEM) == null) {
            assertTrue("wallpaper not set", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))
    }
}
