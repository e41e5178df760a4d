/*
 * A `Runnable` reposts itself every 16 ms, scrolling 2 px along the layout manager's axis, or
 * jumping back to item 0 once it can't scroll further. `mAutoRun` holds what the caller asked for,
 * and `mRunning` says whether the tick is live. `start` needs both auto-run and attachment, so
 * attaching resumes the scrolling and detaching stops it.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that scrolls by itself (barrage / ticker rows) while {@link #setAutoRun auto-run} is
 * on and it is attached; at the end it starts again from the first item.
 */
public class MarqueeRecyclerView extends RecyclerView {
    /**
     * One tick every 16 ms and 2 px per tick give about 125 px of scrolling per second.
     */
    private static final long FRAME = 16L;
    private static final int STEP = 2;

    private boolean mAutoRun;
    /**
     * The tick checks this flag, so a run that is already queued does nothing after `stop`.
     */
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            LayoutManager manager = getLayoutManager();
            // With no layout manager, or one that can't scroll horizontally, the list scrolls
            // vertically.
            boolean horizontal = manager != null && manager.canScrollHorizontally();
            boolean canScroll = horizontal ? canScrollHorizontally(1) : canScrollVertically(1);
            if (canScroll) {
                scrollBy(horizontal ? STEP : 0, horizontal ? 0 : STEP);
            } else if (getAdapter() != null && getAdapter().getItemCount() > 0) {
                scrollToPosition(0);
                // This also sets the offset of item 0 to 0, putting it flush against the start
                // edge.
                if (manager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(0, 0);
                }
            }
            // Reposts even when nothing moved, so scrolling resumes by itself once items arrive.
            postDelayed(this, FRAME);
        }
    };

    public MarqueeRecyclerView(Context context) {
        this(context, null);
    }

    public MarqueeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean getAutoRun() {
        return mAutoRun;
    }

    public void setAutoRun(boolean autoRun) {
        mAutoRun = autoRun;
        if (autoRun) {
            start();
        } else {
            stop();
        }
    }

    public void start() {
        // When the view is not attached, nothing is posted; `onAttachedToWindow` calls `start`
        // again later.
        if (!mAutoRun || !isAttachedToWindow()) {
            return;
        }
        // Removing any queued tick first means repeated `start` calls never run two loops, which
        // would scroll at double speed.
        stop();
        mRunning = true;
        postDelayed(mTick, FRAME);
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before the base detach runs, so no tick stays queued on a detached view.
        stop();
        super.onDetachedFromWindow();
    }
}
