/*
 * Adds spacing only below the last row of a grid laid out three items per row. Row membership is
 * computed from the adapter position, and no other offsets are set.
 */
package com.dralania.mokeng.app.utils.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class GridSpacingItemDecoration9 extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingItemDecoration9(int spacing) {
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int childLayoutPosition = parent.getChildAdapterPosition(view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) parent.getAdapter();
        int itemCount = adapter.getItemCount();
        //总行数
        int totalCount = itemCount / 3 + (itemCount % 3 > 0 ? 1 : 0);
        //当前行数
        int currentCount = childLayoutPosition / 3 + 1;

        if (totalCount == currentCount) {
            outRect.bottom = spacing;
        }
    }
}
