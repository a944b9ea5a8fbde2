/*
 * Handles a tap on one wallpaper thumbnail by opening the preview screen with that item's url as
 * the "url" extra. The item is taken from the adapter's list at the position fixed when the
 * listener was built. Nothing happens when the adapter has no host.
 */
package app.ui.wallpaper;

import android.content.Intent;
import android.view.View;

import tools.nownetmobi.proxy.free.tools.wallpaper.PreviewActivity;
import tools.nownetmobi.proxy.free.tools.wallpaper.WallpaperActivity;

public final class ImageClickListener implements View.OnClickListener {
    public final WallpaperAdapter adapter;
    public final int position;

    public ImageClickListener(WallpaperAdapter wallpaperAdapter, int i) {
        this.adapter = wallpaperAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        WallpaperAdapter wallpaperAdapter = this.adapter;
        GalleryHost listener = wallpaperAdapter.listener;
        if (listener != null) {
            // The position is looked up in the adapter's items at click time, so that list must
            // still hold an entry at that index.
            String url = wallpaperAdapter.items.get(this.position).url;
            WallpaperActivity wallpaperActivity = (WallpaperActivity) listener;
            if (url == null) {
                throw null;
            }
            Intent intent = new Intent(wallpaperActivity, PreviewActivity.class);
            intent.putExtra("url", url);
            wallpaperActivity.startActivity(intent);
        }
    }
}
