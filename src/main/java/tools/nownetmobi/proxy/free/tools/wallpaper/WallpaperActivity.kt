/*
 * Parses the wallpaper config once in onCreate into items, binds them to a two-column grid, and
 * forwards a tapped position to ImageClickListener.
 */
package tools.nownetmobi.proxy.free.tools.wallpaper

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.remoteconfig.RemoteConfigLoader
import app.ui.wallpaper.GalleryHost
import app.ui.wallpaper.ImageClickListener
import app.ui.wallpaper.ImageItem
import app.ui.wallpaper.WallpaperAdapter
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import org.json.JSONArray
import unlimited.securevpn.freevpn.R

/**
 * Wallpaper grid. The images are listed by the remote config "wallpaper_config": a JSON array of
 * {"tag": .., "url": ..}. A tap opens the preview.
 */
class WallpaperActivity : DarkmagicAppCompatActivity(), GalleryHost {
    val items = ArrayList<ImageItem>()
    lateinit var adapter: WallpaperAdapter

    override fun getLayoutId(): Int = R.layout.activity_wallpaper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // items is filled before the adapter is created from it.
        items.addAll(parseConfig(RemoteConfigLoader.getInstance().wallpaperConfig))
        adapter = WallpaperAdapter(this, items)
        adapter.setListener(this)
        val list = findViewById<RecyclerView>(R.id.rv_wallpaper)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = adapter
        findViewById<ImageView>(R.id.iv_wallpaper_back).setOnClickListener { finish() }
    }

    override fun onItemClickPosition(position: Int) {
        // The click listener is called with a null view; only the adapter and the position are
        // passed.
        ImageClickListener(adapter, position).onClick(null)
    }

    companion object {
        fun parseConfig(config: String): List<ImageItem> {
            // A blank config yields no wallpapers without trying to parse it.
            if (config.isBlank()) {
                return emptyList()
            }
            return try {
                val array = JSONArray(config)
                (0 until array.length()).map { array.getJSONObject(it) }
                    .filter { it.optString("url").isNotEmpty() }
                    .map { ImageItem(it.optString("tag"), it.getString("url")) }
            } catch (e: Exception) {
                // A malformed array or a non-object entry throws, and then the whole list is
                // empty, not just that entry.
                e.printStackTrace()
                emptyList()
            }
        }
    }
}
