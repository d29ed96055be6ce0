package android.app.wallpaper;

/**
 * Test host only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type in its method signatures,
 * and the Android 15 (SDK 35) runtime the tests run on lacks it; without it WallpaperManager can't be loaded.
 */
public final class WallpaperDescription {
}
