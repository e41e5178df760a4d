package com.dralania.mokeng.app.utils.sku;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the rows of the SKU list (none after the last row).
 */
public class ItemDivider extends RecyclerView.ItemDecoration {
    private final int mSpace;

    /** @param space gap below each row, px */
    public ItemDivider(Context context, int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position >= 0 && position < state.getItemCount() - 1) {
            outRect.bottom = mSpace;
        }
    }
}
