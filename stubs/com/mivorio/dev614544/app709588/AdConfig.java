/*
 * Stand-in for the ad network's settings, which are not rebuilt here: the ad positions that the
 * screens name.
 */
package com.mivorio.dev614544.app709588;

public final class AdConfig {

    private AdConfig() {
    }

    public enum Position {
        CONTENT
    }
}
