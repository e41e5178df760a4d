/*
 * Spaces a two-column staggered grid below any BaseQuickAdapter header views. Header positions and
 * children that are not staggered-grid items get no offsets. Outer edges and the first item row
 * use spacing. The gutter and row gaps use spaceCenter, with five times spaceCenter under the
 * final position.
 */
package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class GridSpacingItemDecoration7 extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spaceCenter;

    public GridSpacingItemDecoration7(int spacing, int spaceCenter) {
        this.spacing = spacing;
        this.spaceCenter = spaceCenter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Checking the params type first means a different layout manager is ignored rather than
        // causing a cast failure.
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            // The adapter must be a BaseQuickAdapter. Its header count marks where real items
            // begin.
            BaseQuickAdapter adapter = (BaseQuickAdapter) parent.getAdapter();
            int count = adapter.getHeaderLayoutCount();

            final int childLayoutPosition = parent.getChildAdapterPosition(view);

            // header views get no spacing
            if (count > childLayoutPosition) return;


            // With spacing 16 and spaceCenter 10, an even span gets left 16 and right 5, and an
            // odd span gets left 5 and right 16.
            if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
                outRect.left = spacing;
                outRect.right = spaceCenter / 2;
            } else {
                outRect.left = spaceCenter / 2;
                outRect.right = spacing;
            }
            // Subtracting the header count makes the test relative to the first real item. With
            // two headers, positions 2 and 3 get the top gap.
            if (childLayoutPosition - count < 2) {
                outRect.top = spacing;
            }
            // The state count covers headers too, so only the final adapter position gets the
            // larger five-times gap.
            if (childLayoutPosition == state.getItemCount() - 1) {
                outRect.bottom = spaceCenter * 5;
            } else {
                outRect.bottom = spaceCenter;
            }
        }

    }
}
