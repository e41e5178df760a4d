/*
 * Handles its own touch stream. ACTION_DOWN records the raw finger position and the view's
 * starting position. Moving past the touch slop turns on dragging, and from then on the view is
 * placed at its start plus the finger's total travel, with y kept inside the parent. A release
 * after a drag animates x to a side edge, and a release without one is a tap that goes through
 * onClick to the listener. The parent is looked up on each call, so edge snapping and clamping do
 * nothing while the view is detached.
 */
package com.dralania.mokeng.widget.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A draggable bubble: follows the finger, snaps to the nearer side edge when released and reports
 * a tap (a touch that did not move) to its {@link MagnetViewListener}.
 */
public class FloatingMagnetView extends FrameLayout {
    /**
     * Raw pixels, not dp: the gap left between the bubble and the parent's side after snapping.
     */
    private static final int MARGIN_EDGE = 13;

    private MagnetViewListener mMagnetViewListener;
    private float mDownRawX;
    private float mDownRawY;
    private float mOriginalX;
    private float mOriginalY;
    /**
     * Set once the finger has gone past mTouchSlop on either axis and cleared only on the next
     * ACTION_DOWN, so a drag that comes back to its start is still not a tap.
     */
    private boolean mMoved;
    private final int mTouchSlop;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because setX/setY move the view itself, so
                // coordinates relative to the view would shift under the finger.
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mOriginalX = getX();
                mOriginalY = getY();
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved) {
                    // Offsets are measured from the down position, not added step by step, so
                    // small errors do not build up over a long drag.
                    setX(mOriginalX + dx);
                    setY(clampY(mOriginalY + dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mMoved) {
                    moveToEdge();
                } else {
                    onClick();
                }
                return true;
            // A cancelled gesture still snaps to an edge if it was dragged, but it never counts as
            // a tap.
            case MotionEvent.ACTION_CANCEL:
                if (mMoved) {
                    moveToEdge();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    protected void onClick() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onClick(this);
        }
    }

    /** Snaps to the left or right edge, whichever is nearer. */
    public void moveToEdge() {
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        int parentWidth = ((ViewGroup) getParent()).getWidth();
        float centerX = getX() + getWidth() / 2f;
        // Example: a 1080 px parent and a 200 px bubble centred at 400 snaps to x = 13; centred at
        // 700 it goes to 1080 - 200 - 13 = 867. Only x is animated, so the y from the drag stays.
        float targetX = centerX < parentWidth / 2f ? MARGIN_EDGE : parentWidth - getWidth() - MARGIN_EDGE;
        animate().x(targetX).setDuration(300).start();
    }

    /** Takes the bubble off its parent and tells the listener. */
    public void onRemove() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
    }

    private float clampY(float y) {
        if (!(getParent() instanceof ViewGroup)) {
            return y;
        }
        int parentHeight = ((ViewGroup) getParent()).getHeight();
        // Keeps the top edge between 0 and parentHeight - height; if the bubble is taller than the
        // parent, the outer max sets it to 0.
        return Math.max(0, Math.min(y, parentHeight - getHeight()));
    }
}
