/*
 * Fills a list with wallpaper thumbnails from items: each row is inflated from the item layout,
 * its image loads the item's url through Glide, and a tap passes the row position to listener.
 */
package app.ui.wallpaper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import unlimited.securevpn.freevpn.R

class WallpaperAdapter(
    private val context: Context, @JvmField val items: ArrayList<ImageItem>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val requestOptions: RequestOptions

    @JvmField var listener: GalleryHost? = null

    init {
        // Built once and shared by every bind, so all thumbnails are center-cropped and show the
        // placeholder until their bitmap arrives.
        requestOptions = RequestOptions.centerCropTransform().placeholder(R.mipmap.ic_wp_placehold)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates WallpaperViewHolder.
        val viewHolder = holder as WallpaperViewHolder
        Glide.with(context).asBitmap().load(items[position].url).apply(requestOptions)
            .into(viewHolder.thumbnail)
        // The position is captured at bind time, while listener is read at tap time, so taps do
        // nothing while it is null.
        holder.thumbnail.setOnClickListener { view: View? -> listener?.onItemClickPosition(position) }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_wallpaper, parent, false)

        return WallpaperViewHolder(view)
    }

    fun setListener(listener: GalleryHost) {
        this.listener = listener
    }

    inner class WallpaperViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = itemView.findViewById(R.id.img_thumb)
    }
}
