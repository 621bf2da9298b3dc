package com.mivorio.dev614544.app709588;

public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    public static final class styleables {

        private styleables() {
        }

        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
