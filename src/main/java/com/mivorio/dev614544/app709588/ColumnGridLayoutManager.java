/*
 * A GridLayoutManager that, on tablets, replaces the requested span count with one that fits the
 * RecyclerView's real width. setSpanCount records the caller's request. On attach,
 * computeSpanCount derives the effective count from that request and hands it to the base class
 * directly, so the request is kept. A zero-width view defers the work to a one-shot global layout
 * listener. The RecyclerView is held weakly and cleared on detach.
 */
package com.mivorio.dev614544.app709588;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
        extends GridLayoutManager {

    @SuppressWarnings("WeakerAccess")
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    @SuppressWarnings("WeakerAccess")
    protected int requestedSpanCount;


    public ColumnGridLayoutManager(Context context,
                                   int spanCount) {
        super(context,
              spanCount);
    }


    /**
     * Returns the request unchanged when detached, when not on a tablet, and, after queuing a
     * retry, when the view has no width yet.
     */
    protected final int computeSpanCount(final int requestedSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();

        if (recyclerView == null) {
            return requestedSpanCount;
        }

        if (recyclerView.getWidth() == 0) {
            //  not laid out yet; recompute once the layout pass is done
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
        } else {
            Context context = recyclerView.getContext();

            if (ScreenUtils.isTablet(context)) {
                int layoutWidth = recyclerView.getWidth();

                int screenWidth = ScreenUtils.getScreenWidth(context);

                // Target column width comes from the screen. Example: a 1200 px screen with 2
                // requested gives 600; a 1800 px layout tries 2 (900, delta 300), then 3 (600,
                // delta 0), then 4 (450, delta 150, larger than the previous delta), and returns
                // 3.
                int columnWidth = screenWidth / requestedSpanCount;

                int spanCount = requestedSpanCount;

                // deltaWidth holds the best delta so far; previousDelta holds the one from the
                // last count tried.
                int deltaWidth = Integer.MAX_VALUE;
                int previousDelta = Integer.MAX_VALUE;

                //  pick the span count whose column width is closest to the screen-based column width
                for (int index = 0; index < 9; index++) {
                    int count = index + requestedSpanCount;

                    int width = layoutWidth / count;

                    int delta = Math.abs(width - columnWidth);

                    if (delta < deltaWidth) {
                        spanCount = count;
                        deltaWidth = delta;
                    } else if (delta > previousDelta) {
                        return spanCount;
                    }

                    previousDelta = delta;
                }

                return spanCount;
            }
        }

        return requestedSpanCount;
    }


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        // Must be set before computing, or computeSpanCount would see no view and return the
        // request.
        recyclerViewRef = new WeakReference<>(view);

        // Calling super skips the override, so requestedSpanCount stays the caller's value.
        super.setSpanCount(computeSpanCount(requestedSpanCount));
    }


    @Override
    public void onDetachedFromWindow(RecyclerView view,
                                     RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view,
                                   recycler);

        // After detach, computeSpanCount returns the request as is.
        recyclerViewRef = new WeakReference<>(null);
    }


    /**
     * Every outside call becomes the new requested count. Computed counts go to the base class
     * directly, so they never become the baseline.
     */
    @Override
    public void setSpanCount(int count) {
        //  call base implementation

        super.setSpanCount(count);

        //  track requested span count

        requestedSpanCount = count;
    }


    @SuppressWarnings("deprecation")
    protected final class SpanCountUpdater
            implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Holds a strong reference until the listener removes itself.
         */
        private RecyclerView recyclerView;


        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }


        @Override
        public final void onGlobalLayout() {
            //  remove listener

            //noinspection deprecation
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // The pre-Jelly Bean method has a different name; removing the listener first
                // makes it run only once.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            //  update span count

            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }
}
