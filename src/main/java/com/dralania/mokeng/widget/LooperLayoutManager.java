package com.dralania.mokeng.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list layout whose scrolling wraps around: scrolling past the last item continues with
 * the first (used by the auto-scrolling {@link MarqueeRecyclerView} history list).
 */
public class LooperLayoutManager extends LinearLayoutManager {
    private RecyclerView mRecyclerView;

    public LooperLayoutManager() {
        super(null, RecyclerView.VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        if (dy > 0 && scrolled < dy && getItemCount() > 1 && mRecyclerView != null) {
            // Reached the end: start again from the top.
            mRecyclerView.post(() -> scrollToPositionWithOffset(0, 0));
        }
        return scrolled;
    }
}
