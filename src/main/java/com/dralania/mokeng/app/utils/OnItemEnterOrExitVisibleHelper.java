/*
 * Watches a RecyclerView's span of visible adapter positions and reports changes to that span.
 * Each time the span is recomputed, positions that are newly inside it are reported as entering
 * and positions that dropped out are reported as leaving. The span is recomputed after every
 * scroll and after every child attach. mFirst and mLast hold the previous span and are -1 before
 * the first update. setRecyclerScrollListener must be called to hook into the list. Updates made
 * while no listener is set still move the stored span, so those positions are never reported
 * later.
 */
package com.dralania.mokeng.app.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Reports list positions that scroll into view and out of view (e.g. for exposure statistics).
 */
public class OnItemEnterOrExitVisibleHelper {

    public interface OnScrollStatusListener {
        void onSelectEnterPosition(int position);

        void onSelectExitPosition(int position);
    }

    private OnScrollStatusListener mListener;
    private int mFirst = -1;
    private int mLast = -1;

    public void setOnScrollStatusListener(OnScrollStatusListener listener) {
        mListener = listener;
    }

    public void setRecyclerScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                update(recyclerView);
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Posted, so the span is read on a later main-thread turn rather than inside the
                // attach callback.
                recyclerView.post(() -> update(recyclerView));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    private void update(RecyclerView recyclerView) {
        int[] range = visibleRange(recyclerView.getLayoutManager());
        if (range == null) {
            return;
        }
        int first = range[0];
        int last = range[1];
        if (mListener != null) {
            for (int i = first; i <= last; i++) {
                // i >= 0 skips the -1 that the finders give for an empty list. mFirst < 0 makes
                // everything count as entering on the first update. Example: previous span 3..7,
                // new span 5..9 reports 8 and 9 entering, then 3 and 4 leaving.
                if (i >= 0 && (mFirst < 0 || i < mFirst || i > mLast)) {
                    mListener.onSelectEnterPosition(i);
                }
            }
            if (mFirst >= 0) {
                for (int i = mFirst; i <= mLast; i++) {
                    if (i < first || i > last) {
                        mListener.onSelectExitPosition(i);
                    }
                }
            }
        }
        // Stored even without a listener. A span of -1..-1 sets mFirst to -1, so the next update
        // is treated as a first one again.
        mFirst = first;
        mLast = last;
    }

    /**
     * Returns {first, last} or null; null makes update do nothing. Layout managers other than
     * these two give null. For staggered grids, the smallest non-negative first position across
     * spans and the largest last position are taken. Example: firsts {4, 3} and lasts {9, 10} give
     * {3, 10}. Null is also returned when no span has a visible item.
     */
    private static int[] visibleRange(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) manager;
            return new int[]{linear.findFirstVisibleItemPosition(), linear.findLastVisibleItemPosition()};
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) manager;
            int[] firsts = staggered.findFirstVisibleItemPositions(null);
            int[] lasts = staggered.findLastVisibleItemPositions(null);
            int first = Integer.MAX_VALUE;
            int last = -1;
            for (int value : firsts) {
                if (value >= 0) {
                    first = Math.min(first, value);
                }
            }
            for (int value : lasts) {
                last = Math.max(last, value);
            }
            return first == Integer.MAX_VALUE ? null : new int[]{first, last};
        }
        return null;
    }
}
