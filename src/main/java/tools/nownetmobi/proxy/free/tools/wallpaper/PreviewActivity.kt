/*
 * Loads the image at the "url" extra with Glide. On the button, it fetches the image as a bitmap
 * on a worker thread and sets it with WallpaperManager, then reports the outcome on the UI thread.
 */
package tools.nownetmobi.proxy.free.tools.wallpaper

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import unlimited.securevpn.freevpn.R

/**
 * One wallpaper full screen ("url"); the button sets it as the device wallpaper.
 */
class PreviewActivity : DarkmagicAppCompatActivity() {
    var url: String = ""

    override fun getLayoutId(): Int = R.layout.activity_wallpaper_preview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra leaves url empty.
        url = intent.getStringExtra("url") ?: ""
        Glide.with(this).load(url).placeholder(R.mipmap.ic_wp_placehold).into(findViewById<ImageView>(R.id.iv_preview))
        findViewById<ImageView>(R.id.iv_preview_back).setOnClickListener { finish() }
        findViewById<Button>(R.id.btn_set_wallpaper).setOnClickListener { setWallpaper() }
    }

    private fun setWallpaper() {
        val button = findViewById<Button>(R.id.btn_set_wallpaper)
        // The button stays disabled and the progress bar shown until the worker finishes, so a
        // second tap can't start another set.
        button.isEnabled = false
        findViewById<View>(R.id.pb_preview).visibility = View.VISIBLE
        val context = applicationContext
        Thread {
            val ok = try {
                // submit().get() blocks until the bitmap is ready, which is why this runs on its
                // own thread and not the main one.
                val bitmap: Bitmap = Glide.with(context).asBitmap().load(url).submit().get()
                WallpaperManager.getInstance(context).setBitmap(bitmap)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            runOnUiThread {
                button.isEnabled = true
                findViewById<View>(R.id.pb_preview).visibility = View.GONE
                Toast.makeText(this, if (ok) R.string.wallpaper_set else R.string.error, Toast.LENGTH_SHORT).show()
            }
        }.start()
    }
}
