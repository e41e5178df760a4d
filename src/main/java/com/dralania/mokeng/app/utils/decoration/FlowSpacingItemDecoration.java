package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a flow (tag) layout: each item keeps the spacing to its right and below it.
 */
public class FlowSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public FlowSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
