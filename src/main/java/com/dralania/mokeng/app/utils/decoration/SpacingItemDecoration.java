/*
 * Vertical list spacing. Every item gets spacing above it and the last item also gets it below.
 */
package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能：设置item之间的margin（列表首尾也留出同样的间距）
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        outRect.top = spacing;
        // The last item is judged against the State's item count, so this tracks inserts made
        // during layout.
        if (position == state.getItemCount() - 1) {
            outRect.bottom = spacing;
        }
    }
}
