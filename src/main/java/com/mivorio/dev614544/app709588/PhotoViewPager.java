/*
 * A ViewPager with one public field, currentView, that other code sets and reads; its two
 * constructors are the ones used for code and for XML inflation.
 */
package com.mivorio.dev614544.app709588;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

    /** A view of the page on screen; cleared when a page is selected. */
    public View currentView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
