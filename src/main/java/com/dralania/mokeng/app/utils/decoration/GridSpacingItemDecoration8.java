/*
 * Adds vertical spacing to a grid laid out three items per row. Items in the first row get spacing
 * above them, and items in the last row get spacing below them. Horizontal offsets are not set.
 */
package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class GridSpacingItemDecoration8 extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingItemDecoration8(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int childLayoutPosition = parent.getChildAdapterPosition(view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) parent.getAdapter();
        int itemCount = adapter.getItemCount();
        //总行数
        int totalCount = itemCount / 3 + (itemCount % 3 > 0 ? 1 : 0);
        //当前行数
        int currentCount = childLayoutPosition / 3 + 1;
        // Positions 0 to 2 form the first row, so each of them gets the top gap.
        if (childLayoutPosition < 3) {
            outRect.top = spacing;
        }
        if (totalCount == currentCount) {
            outRect.bottom = spacing;
        }
    }
}
