/*
 * Starts the given intent from the given activity, adding nothing to it.
 */
package com.mivorio.dev614544.app709588;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    private Navigator() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
