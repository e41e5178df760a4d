/*
 * Spaces a two-column staggered grid with spacing on the outer edges and the top row, and
 * spaceCenter in the gutter and under every item, including the last.
 */
package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingItemDecoration4 extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spaceCenter;

    public GridSpacingItemDecoration4(int spacing, int spaceCenter) {
        this.spacing = spacing;
        this.spaceCenter = spaceCenter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int childLayoutPosition = parent.getChildAdapterPosition(view);
        // Any layout manager other than StaggeredGridLayoutManager makes this cast throw. With
        // spacing 12 and spaceCenter 8, even spans get 12 and 4, and odd spans get 4 and 12.
        if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
            outRect.left = spacing;
            outRect.right = spaceCenter / 2;
        } else {
            outRect.left = spaceCenter / 2;
            outRect.right = spacing;
        }
        if (childLayoutPosition < 2) {
            outRect.top = spacing;
        }
        // The bottom gap is the same for every item, so the list ends with spaceCenter below it
        // rather than a larger margin.
        outRect.bottom = spaceCenter;
    }
}
