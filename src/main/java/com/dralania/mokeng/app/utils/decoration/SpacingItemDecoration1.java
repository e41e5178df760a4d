/*
 * Separates the items of a vertical list by putting spacing under every item except the last, so
 * nothing is added at either end.
 */
package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能：设置item之间的margin
 */
public class SpacingItemDecoration1 extends RecyclerView.ItemDecoration {

    private int spacing;

    /**
     * 设置margin的值
     */
    public SpacingItemDecoration1(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        int currentItem = parent.getChildAdapterPosition(view);
        // With 3 items and spacing 8, positions 0 and 1 get 8 below them and position 2 gets
        // nothing.
        if (itemCount != currentItem + 1) {
            outRect.bottom = spacing;
        }
    }
}
