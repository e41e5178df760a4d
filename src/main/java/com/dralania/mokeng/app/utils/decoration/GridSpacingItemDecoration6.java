/*
 * Pads a single row of items: the first item gets full spacing on its left, the last gets full
 * spacing on its right, and every inner side gets a quarter of the spacing. With spacing 20, the
 * ends get 20 and adjacent items sit 5 + 5 = 10 apart.
 */
package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration6 extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingItemDecoration6(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int childLayoutPosition = parent.getChildAdapterPosition(view);
        if (childLayoutPosition == 0) {
            outRect.left = spacing;
        } else {
            // Integer division truncates, so a spacing below 4 gives inner sides no padding at
            // all.
            outRect.left = spacing / 4;
        }
        if (childLayoutPosition == state.getItemCount() - 1) {
            outRect.right = spacing;
        } else {
            outRect.right = spacing / 4;
        }
    }
}
