/*
 * Spaces the items of a horizontal list in one of two modes. With includeEdge on, the gaps appear
 * before the first item, between items and after the last. With it off, the gaps appear only
 * between items.
 */
package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能：水平滚动item之间的margin
 */
public class HorizontalSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean includeEdge;

    /**
     * 设置margin的值
     */
    public HorizontalSpacingItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        int currentItem = parent.getChildAdapterPosition(view);
        // With spacing 8 and 3 items, each item gets left 8 and only the last also gets right 8,
        // so the row shows 8 at both ends and between each pair.
        if (includeEdge) {
            outRect.left = spacing;
            outRect.right = itemCount == (currentItem + 1) ? spacing : 0;

        } else {
            // With edges off, every item except the last gets right spacing. For 3 items that is
            // two gaps of 8 and nothing at either end.
            outRect.right = itemCount > (currentItem + 1) ? spacing : 0;
        }
    }
}
