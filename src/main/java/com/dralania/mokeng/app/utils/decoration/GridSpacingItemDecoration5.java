/*
 * Spaces a two-column GridLayoutManager grid: spacing on the outer edges and the first row,
 * spaceCenter split across the gutter and used between rows, and five times spaceCenter under the
 * last item.
 */
package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration5 extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spaceCenter;

    public GridSpacingItemDecoration5(int spacing, int spaceCenter) {
        this.spacing = spacing;
        this.spaceCenter = spaceCenter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int childLayoutPosition = parent.getChildAdapterPosition(view);
        // The cast requires GridLayoutManager params. An even span index takes the left edge, and
        // integer division halves spaceCenter (10 gives 5 on each inner side).
        if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
            outRect.left = spacing;
            outRect.right = spaceCenter / 2;
        } else {
            outRect.left = spaceCenter / 2;
            outRect.right = spacing;
        }
        // Only adapter positions 0 and 1 count as the first row here, since the grid is treated as
        // two columns.
        if (childLayoutPosition < 2) {
            outRect.top = spacing;
        }
        // With spaceCenter 8, the final adapter position gets 40 below it and every other item
        // gets 8.
        if (childLayoutPosition == state.getItemCount() - 1) {
            outRect.bottom = spaceCenter*5;
        } else {
            outRect.bottom = spaceCenter;
        }
    }
}
