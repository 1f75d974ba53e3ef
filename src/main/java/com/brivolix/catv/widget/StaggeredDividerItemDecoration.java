/*
 * Spaces a staggered grid's items evenly, on the same pattern as GridSpacingItemDecoration with
 * edges included. The spacing is given in dp and converted to px once, in the constructor.
 */
package com.brivolix.catv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brivolix.catv.utils.DensityUtil;

/**
 * Gaps of spacing dp between and around the columns of a staggered grid of spanCount columns.
 */
public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;

    public StaggeredDividerItemDecoration(Context context, int spacing, int spanCount) {
        // The conversion rounds. For example, 8 dp at density 2.0 gives (int) (16 + 0.5) = 16 px.
        this.spacing = DensityUtil.dp2px(context, spacing);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A staggered layout places items in whichever column is free, so the column comes from
        // the item's span index, not from position % spanCount.
        int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // With spanCount 2 and spacing 16, column 0 gets left 16 and right 8, and column 1 gets
        // left 8 and right 16. The middle gap is 16.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        outRect.bottom = spacing;
        // Only the first spanCount adapter positions get a top gap, even though staggered columns
        // may not start evenly.
        if (parent.getChildAdapterPosition(view) < spanCount) outRect.top = spacing;
    }
}
