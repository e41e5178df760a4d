/*
 * Spaces a two-column grid shown through a BaseQuickAdapter that may have header views. Headers
 * get no offsets. For the items after them, spacing sets the outer edges and the top row, and
 * spaceCenter sets the gutter between columns and the gaps between rows. The same rules apply to
 * both StaggeredGridLayoutManager and GridLayoutManager children.
 */
package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class GridSpacingItemDecoration3 extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spaceCenter;

    public GridSpacingItemDecoration3(int spacing, int spaceCenter) {
        this.spacing = spacing;
        this.spaceCenter = spaceCenter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The adapter must be a BaseQuickAdapter, or this cast throws.
        BaseQuickAdapter adapter = (BaseQuickAdapter) parent.getAdapter();
        // Adapter positions below this count belong to headers, so items start at position count.
        int count = adapter.getHeaderLayoutCount();
        final int childLayoutPosition = parent.getChildAdapterPosition(view);
        // header views get no spacing
        if (count > childLayoutPosition) return;
        // Views whose params come from neither grid manager keep whatever offsets they arrived
        // with.
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            // spaceCenter is split between the two columns by integer division. With spacing 16
            // and spaceCenter 10, even spans get left 16 and right 5, and odd spans get left 5 and
            // right 16. An odd spaceCenter such as 9 leaves a gutter of 8.
            if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
                outRect.left = spacing;
                outRect.right = spaceCenter / 2;
            } else {
                outRect.left = spaceCenter / 2;
                outRect.right = spacing;
            }
            // This offsets the first-row test by the header count. With one header, positions 1
            // and 2 get the top gap.
            if (childLayoutPosition < 2 + count) {
                outRect.top = spacing;
            }
            // The item count from the state includes header positions, so this matches only the
            // final adapter position, which gets spaceCenter times five below it.
            if (childLayoutPosition == state.getItemCount() - 1) {
                outRect.bottom = spaceCenter * 5;
            } else {
                outRect.bottom = spaceCenter;
            }
        } else if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            // This branch mirrors the staggered branch, but reads the span index from
            // GridLayoutManager params.
            if (((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
                outRect.left = spacing;
                outRect.right = spaceCenter / 2;
            } else {
                outRect.left = spaceCenter / 2;
                outRect.right = spacing;
            }
            if (childLayoutPosition < 2 + count) {
                outRect.top = spacing;
            }
            if (childLayoutPosition == state.getItemCount() - 1) {
                outRect.bottom = spaceCenter * 5;
            } else {
                outRect.bottom = spaceCenter;
            }

        }

    }
}
