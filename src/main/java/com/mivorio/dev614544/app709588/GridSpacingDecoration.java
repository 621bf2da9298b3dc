/*
 * Gives every RecyclerView item the same margin on all four sides, so the gap between neighbours
 * is the full spacing and the outer edge gets half.
 */
package com.mivorio.dev614544.app709588;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Puts half the given spacing, in dp, on each side of every grid item. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // Converted to pixels once and truncated: 8 dp at density 2 is 16 px, giving 8 px a side;
        // 5 dp at density 1.5 is 7.5 px, halved to 3.75 and cast to 3.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offsets are the same for every position, so the first and last items get no special
        // case.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
