/*
 * Spaces a vertical list evenly, including both ends. Every item gets spacing above it, and the
 * last item also gets spacing below it.
 */
package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能：设置item之间的margin
 */
public class SpacingItemDecoration2 extends RecyclerView.ItemDecoration {

    private int spacing;

    /**
     * 设置margin的值
     */
    public SpacingItemDecoration2(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        int currentItem = parent.getChildAdapterPosition(view);
        // Because only the top is used between items, neighbours sit exactly one spacing apart
        // rather than two.
        outRect.top = spacing;
        // With 3 items and spacing 8, only position 2 gets the extra 8 below it, closing off the
        // bottom end.
        if (itemCount == currentItem + 1) {
            outRect.bottom = spacing;
        }
    }
}
