/*
 * Spaces a horizontal list with spacing at the two outer ends and spacingCenter between
 * neighbours. Each item gets half of spacingCenter on each side, then the ends are overridden.
 */
package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能：水平滚动item之间的margin
 */
public class HorizontalSpacingItemDecoration3 extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spacingCenter;

    /**
     * 设置margin的值
     */
    public HorizontalSpacingItemDecoration3(int spacing, int spacingCenter) {
        this.spacing = spacing;
        this.spacingCenter = spacingCenter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        int currentItem = parent.getChildAdapterPosition(view);
        // Splitting spacingCenter in half makes adjacent items total spacingCenter (10 gives 5 +
        // 5). An odd value loses one pixel to integer division.
        outRect.left = spacingCenter / 2;
        outRect.right = spacingCenter / 2;
        if (currentItem == 0) {
            outRect.left = spacing;
        }
        // Pre-incrementing turns the position into a 1-based count, so the last item replaces its
        // half-gap on the right with the full spacing. A single item gets spacing on both sides.
        if (itemCount == (++currentItem)) {
            outRect.right = spacing;
        }
    }
}
