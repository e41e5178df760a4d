/*
 * A `NestedScrollView` that forwards each scroll change to its listener as `onScrollChanged`
 * followed by `onScrolling`. It reports `onScrollStopped` from a delayed runnable that each new
 * change reschedules.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * Scroll view that reports every scroll position change to its {@link OnScrollListener}.
 */
public class MyScrollView extends NestedScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);

        void onScrolling();

        void onScrollStopped();
    }


    /**
     * Holds a single listener; setting a new one replaces the old one, and null turns the reports
     * off.
     */
    private OnScrollListener mOnScrollListener;

    /**
     * The field is read when the runnable runs, so a listener cleared in the meantime gets no stop
     * call.
     */
    private final Runnable mStopCheck = () -> {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStopped();
        }
    };

    public MyScrollView(Context context) {
        this(context, null);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener, no stop check is scheduled at all.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
            mOnScrollListener.onScrolling();
            // Stopped once no further change comes within 100 ms.
            removeCallbacks(mStopCheck);
            // For example, changes at 0 ms and 60 ms give a single `onScrollStopped` at 160 ms,
            // because the second change removes the first check.
            postDelayed(mStopCheck, 100);
        }
    }
}
