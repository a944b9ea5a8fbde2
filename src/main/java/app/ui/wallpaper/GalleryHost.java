package app.ui.wallpaper;

/**
 * Declares no methods. ImageClickListener casts any host to WallpaperActivity, so other
 * implementations fail that cast.
 */
public interface GalleryHost {
}
