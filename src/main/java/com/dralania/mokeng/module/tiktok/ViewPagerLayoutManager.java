/*
 * Turns a RecyclerView into a pager that shows one item at a time and tells a listener about each
 * page. onAttachedToWindow hooks up the snap helper and the child attach listener, and
 * onDetachedFromWindow removes that listener again. The two scroll overrides store each scroll
 * delta in mDrift, and the detach callback reads it to report which way the released page left.
 * onScrollStateChanged reports the settled page once scrolling goes idle. The listener can be set
 * at any time, because every callback checks it for null first.
 */
package com.dralania.mokeng.module.tiktok;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that pages one full-screen item at a time (a PagerSnapHelper) and reports
 * to an {@link OnViewPagerListener}: onInitComplete once the first page is laid out,
 * onPageSelected when a swipe settles on another page, onPageRelease when a page leaves.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    /**
     * Attached in onAttachedToWindow; onScrollStateChanged also asks it which view the scroll
     * settled on.
     */
    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /** Direction of the last scroll: at least 0 forwards, below 0 backwards. */
    private int mDrift;
    /**
     * Set once, and never reset here, so onInitComplete fires at most once for each manager.
     */
    private boolean mInitDone;

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // A child count of 1 means this is the first child laid out. If the listener
                    // is set later, init fires the next time exactly one child attaches.
                    if (mOnViewPagerListener != null && !mInitDone && getChildCount() == 1) {
                        mInitDone = true;
                        mOnViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (mOnViewPagerListener != null) {
                        // Passes true for a forward or zero drift. For example, after a swipe with
                        // dy = 40 the page leaving the screen is reported with true.
                        mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mPagerSnapHelper.attachToRecyclerView(view);
        // Removing before adding keeps a single registration if the manager is attached to the
        // same RecyclerView again.
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnViewPagerListener != null) {
            View snapView = mPagerSnapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // The flag is true only for the last item: with 10 items, only position 9.
                mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only the sign is read later; the last delta before a page detaches decides the direction
        // that onPageRelease reports.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }
}
