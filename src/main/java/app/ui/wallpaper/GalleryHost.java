package app.ui.wallpaper;

/**
 * Told which thumbnail was tapped. ImageClickListener casts any host to WallpaperActivity, so other
 * implementations fail that cast.
 */
public interface GalleryHost {
    void onItemClickPosition(int position);
}
