/*
 * Rotates through a list of messages in a single-line TextView. A Runnable posted on the view's
 * own handler shows the next message every INTERVAL ms and slides it up from one view height
 * below. It then reposts itself while mScrolling is true. startScroll and stopScroll toggle that
 * flag and the pending callback, and detaching from the window stops it.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-line text that shows a list of messages one after another, each sliding up into place
 * every few seconds ({@link #startScroll()} / {@link #stopScroll()}).
 */
public class AutoScrollTextView extends AppCompatTextView {
    private static final long INTERVAL = 3000L;
    private final List<String> mList = new ArrayList<>();
    private int mIndex;
    private boolean mScrolling;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick that was already queued when stopScroll ran or the list was
            // emptied.
            if (!mScrolling || mList.isEmpty()) {
                return;
            }
            // The index wraps around. With three messages it runs 1, 2, 0, 1, and so on.
            mIndex = (mIndex + 1) % mList.size();
            setText(mList.get(mIndex));
            TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
            in.setDuration(300);
            startAnimation(in);
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
    }

    public void setList(List<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        // The shown text is not changed here. The first tick moves to index 1, so index 0 only
        // appears if the caller sets it.
        mIndex = 0;
    }

    public void startScroll() {
        // Clearing first ensures a second start never leaves two chains of ticks posted.
        stopScroll();
        // With zero or one message nothing is scheduled and mScrolling stays false.
        if (mList.size() > 1) {
            mScrolling = true;
            postDelayed(mNext, INTERVAL);
        }
    }

    public void stopScroll() {
        mScrolling = false;
        removeCallbacks(mNext);
        clearAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
