/*
 * Stand-in for the ad network, which is not rebuilt here. It lets the screens run and shows no ad:
 * the ad slot stays empty.
 */
package com.mivorio.dev614544.app709588;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout layout) {
        loadAd(activity, layout, AdConfig.Position.CONTENT);
    }

    public static void loadAd(Activity activity, LinearLayout layout, AdConfig.Position position) {
    }
}
