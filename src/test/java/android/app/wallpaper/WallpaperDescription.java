package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its
 * method signatures, so WallpaperManager cannot be shadowed on SDK 35 without it.
 */
public final class WallpaperDescription {
}
