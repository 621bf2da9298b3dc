/*
 * Reports whether wallpapers can't be set here, checking more on newer Android releases and
 * assuming they can be set on older ones.
 */
package com.mivorio.dev614544.app709588;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** True when this device does not let the app set a wallpaper. */
    public static boolean isWallpaperDisabled() {
        // Relies on the application instance, which is set only once MivorioApplication.onCreate
        // has run.
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // API 24 and up also honour a policy that forbids setting; API 23 only knows whether
        // wallpapers exist at all; older releases always report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return !manager.isWallpaperSupported();
        }
        return false;
    }
}
