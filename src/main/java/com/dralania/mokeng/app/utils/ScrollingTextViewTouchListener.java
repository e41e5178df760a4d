package com.dralania.mokeng.app.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * ================================================
 * <p>
 * textView 滚动时监听 避免冲突
 * <p>
 * -------------------------------------------------
 */
public class ScrollingTextViewTouchListener implements View.OnTouchListener {
    private float mLastTouchY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An argument of -1 asks whether the view can scroll toward the top, and 1 toward the
        // bottom.
        boolean canScrollUp = v.canScrollVertically(-1);
        boolean canScrollDown = v.canScrollVertically(1);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Direction is always measured from this press point, since mLastTouchY is not updated
            // on move.
            mLastTouchY = event.getY();
            // The view claims the gesture on press so the parent cannot intercept before the
            // direction is known.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float currentY = event.getY();
            if (mLastTouchY - currentY > 0) {
                // user is trying to scroll down, enable parent scroll IF textView cannot scroll down
                v.getParent().requestDisallowInterceptTouchEvent(canScrollDown);
            } else {
                // user is trying to scroll up, enable parent scroll IF textView cannot scroll up
                v.getParent().requestDisallowInterceptTouchEvent(canScrollUp);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Returning false lets the view still handle the touch and scroll itself.
        return false;
    }
}
