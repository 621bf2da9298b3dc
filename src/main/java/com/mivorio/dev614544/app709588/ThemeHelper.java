/*
 * Reads the application theme id from the manifest, which is 0 when none is set.
 */
package com.mivorio.dev614544.app709588;

import android.content.Context;

public final class ThemeHelper {

    private ThemeHelper() {
    }

    /** The theme resource id that the manifest gives the app. */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
