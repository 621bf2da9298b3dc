/*
 * Screen queries read from the current configuration. A tablet has smallestScreenWidthDp of 600 or
 * more, so 600 passes and 599 fails. The width is in pixels for the current orientation.
 */
package com.mivorio.dev614544.app709588;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** A tablet has a smallest screen width of 600 dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
