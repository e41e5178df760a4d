/*
 * Gives each cell of a two-column staggered grid spacing on its outer edge and half-spacing toward
 * the gutter, with a top gap above the first two adapter positions and a deeper bottom gap under
 * the last one.
 */
package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingItemDecoration2 extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingItemDecoration2(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int childLayoutPosition = parent.getChildAdapterPosition(view);
        // The cast requires a StaggeredGridLayoutManager. An even span index takes the left edge:
        // with spacing 20 it gets left 20 and right 10, and its odd neighbour gets left 10 and
        // right 20, so the gutter also totals 20.
        if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
            outRect.left = spacing;
            outRect.right = spacing / 2;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing;
        }
        if (childLayoutPosition < 2) {
            outRect.top = spacing;
        }
        // The last position gets five times the spacing below it (100 for spacing 20), and every
        // other item gets the plain spacing.
        if (childLayoutPosition == state.getItemCount() - 1) {
            outRect.bottom = spacing*5;
        } else {
            outRect.bottom = spacing;
        }
    }
}
