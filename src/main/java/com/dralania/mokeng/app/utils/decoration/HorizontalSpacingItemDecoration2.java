/*
 * Pads every item in a row with half the spacing on each side. Neighbours therefore sit a full
 * spacing apart, and the ends get half (10 gives 5 at the ends and 10 between).
 */
package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能：水平滚动item之间的margin
 */
public class HorizontalSpacingItemDecoration2 extends RecyclerView.ItemDecoration {

    private int spacing;

    /**
     * 设置margin的值
     */
    public HorizontalSpacingItemDecoration2(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        int currentItem = parent.getChildAdapterPosition(view);
        // Integer division drops an odd remainder, so a spacing of 9 gives 4 per side and gaps of
        // 8.
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
    }
}
