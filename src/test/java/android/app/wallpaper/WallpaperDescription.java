/*
 * Host gap, not app code: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which
 * SDK 35 lacks; without it WallpaperManager fails with NoClassDefFoundError. Empty on purpose.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
