/*
 * Grid spacing with a builder that sets the gap and the two edge margins. getItemOffsets splits
 * the edges and gaps so that every column gives up the same total width, and leaves a gap above
 * every row after the first.
 */
package com.dralania.mokeng.app.utils.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Grid spacing built with {@code GridItemDecoration.Builder(context).size(gap).margin(left, right)
 * .build()}: gap between items, margins at the left and right edges.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    private final int marginLeft;
    private final int marginRight;

    private GridItemDecoration(Builder builder) {
        this.size = builder.size;
        this.marginLeft = builder.marginLeft;
        this.marginRight = builder.marginRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // No adapter position, for example for an item being removed, so the offsets are left
        // unchanged.
        if (position < 0) {
            return;
        }
        int spanCount = 1;
        int column = 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            // The column is the span index from the layout params. With any other layout manager
            // there is one column, which gets marginLeft and marginRight exactly.
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // Each column gets the same width: the edges and the gaps are shared out evenly.
        int total = marginLeft + marginRight + size * (spanCount - 1);
        // Example: 3 columns, size 10, margins 20 and 20 give total 60 and perItem 20. Column 0
        // gets left 20 and right 0, column 1 gets 10 and 10, and column 2 gets 0 and 20. Each gap
        // then adds up to 10. Integer division can drop a remainder.
        int perItem = total / spanCount;
        int left = marginLeft + column * (size - perItem);
        outRect.left = left;
        outRect.right = perItem - left;
        // Positions below spanCount get no top gap.
        if (position >= spanCount) {
            outRect.top = size;
        }
    }

    public static class Builder {
        private int size;
        private int marginLeft;
        private int marginRight;

        public Builder(Context context) {
        }

        /** Gap between items, px. */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        /** Left and right edge margins, px. */
        public Builder margin(int left, int right) {
            this.marginLeft = left;
            this.marginRight = right;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
