/*
 * Tells whether any app takes a set-as request for an image and whether the system wallpaper
 * picker exists, by asking the package manager for matching activities. Both rely on the
 * application instance.
 */
package com.mivorio.dev614544.app709588;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Which ways of setting a wallpaper this device offers. The fallback, for when no "set as" chooser
 * can start, is the system's wallpaper picker.
 */
public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** True when some app takes ACTION_ATTACH_DATA for an image. */
    public static boolean isSetAsSupported() {
        return canStart(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean isFallbackAvailable() {
        return canStart(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Starts the picker without checking, so call isFallbackAvailable first, since an unresolved
     * intent throws ActivityNotFoundException.
     */
    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean canStart(Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that declare CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can reach.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
