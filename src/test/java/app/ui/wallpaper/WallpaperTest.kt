package app.ui.wallpaper

import android.app.Application
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.remoteconfig.RemoteConfigLoader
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WallpaperTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun image(name: String, color: Int): String {
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        return File(app.cacheDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }.absolutePath
    }

    @Test
    fun gridShowsTheConfiguredImagesAndPreviewSetsOneAsWallpaper() {
        val first = image("a.png", Color.BLUE)
        val second = image("b.png", Color.GREEN)
        RemoteConfigLoader.getInstance().remoteConfig.setDefaultsAsync(
            mapOf("wallpaper_config" to """[{"tag":"sea","url":"$first"},{"tag":"","url":""},{"tag":"wood","url":"$second"}]"""))
        val grid = Robolectric.buildActivity(WallpaperActivity::class.java).setup().get()
        val list = grid.findViewById<RecyclerView>(R.id.rv_wallpaper)
        assertEquals(listOf(first, second), grid.items.map { it.url })
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.getChildAt(1).findViewById<android.view.View>(R.id.img_thumb).performClick()
        val open = shadowOf(grid).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, open.component!!.className)
        assertEquals(second, open.getStringExtra("url"))

        val preview = Robolectric.buildActivity(PreviewActivity::class.java, open).setup().get()
        preview.findViewById<Button>(R.id.btn_set_wallpaper).performClick()
        val manager = shadowOf(WallpaperManager.getInstance(app))
        val end = System.currentTimeMillis() + 10000
        while (manager.getBitmap(WallpaperManager.FLAG_SYSTEM) == null) {
            assertTrue("wallpaper not set", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))
    }
}
