package com.dralania.mokeng.module.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A view that can be panned with one finger and zoomed with two. Subclasses draw in onDraw,
 * translating by mPosX/mPosY and scaling by mScaleFactor around mFocusX/mFocusY, and choose the
 * gestures they want through the supports* hooks.
 */
public class PanZoomView extends View {

    protected Context mContext;

    /** Current pan offset; starts at mPosX0/mPosY0. */
    protected float mPosX;
    protected float mPosY;
    protected float mPosX0 = 0f;
    protected float mPosY0 = 0f;

    protected float mScaleFactor = 1.0f;
    protected float mFocusX;
    protected float mFocusY;

    /** Time of the last ACTION_DOWN, in System.nanoTime() units; 0 when no touch is down. */
    protected long mDownTime = 0L;
    /** The long-press time-out in nanoseconds, comparable with mDownTime differences. */
    protected long mLongPressTimeOut;

    private float mMinScaleFactor = 0.1f;
    private float mMaxScaleFactor = 5.0f;

    private float mLastTouchX;
    private float mLastTouchY;
    private float mDownX;
    private float mDownY;
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;

    private final ScaleGestureDetector mScaleDetector;

    public PanZoomView(Context context) {
        this(context, null, 0);
    }

    public PanZoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mLongPressTimeOut = ViewConfiguration.getLongPressTimeout() * 1000000L;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        mPosX = mPosX0;
        mPosY = mPosY0;
    }

    /** Limits the zoom; the current factor is clamped at once. */
    public void setScaleMinMax(float min, float max) {
        mMinScaleFactor = min;
        mMaxScaleFactor = Math.max(min, max);
        mScaleFactor = Math.max(mMinScaleFactor, Math.min(mScaleFactor, mMaxScaleFactor));
    }

    public boolean supportsZoom() {
        return true;
    }

    public boolean supportsPan() {
        return true;
    }

    public boolean supportsOnTouchDown() {
        return false;
    }

    public boolean supportsOnTouchUp() {
        return false;
    }

    /** When true, a pinch zooms around the fingers' focus point; otherwise around mFocusX/mFocusY as set by the subclass. */
    public boolean supportsScaleAtFocusPoint() {
        return true;
    }

    /** Called on ACTION_DOWN when supportsOnTouchDown(); records the down time. */
    public void onTouchDown(float downX, float downY) {
        mDownTime = System.nanoTime();
    }

    /** Called on ACTION_UP of a touch that was not a pinch, when supportsOnTouchUp(). */
    public void onTouchUp(float downX, float downY, float upX, float upY) {
    }

    private boolean mScaled;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (supportsZoom()) mScaleDetector.onTouchEvent(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                mLastTouchX = x;
                mLastTouchY = y;
                mDownX = x;
                mDownY = y;
                mScaled = false;
                mActivePointerId = ev.getPointerId(0);
                mDownTime = System.nanoTime();
                if (supportsOnTouchDown()) onTouchDown(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int index = ev.findPointerIndex(mActivePointerId);
                if (index < 0) break;
                final float x = ev.getX(index);
                final float y = ev.getY(index);
                if (supportsPan() && !mScaleDetector.isInProgress()) {
                    mPosX += x - mLastTouchX;
                    mPosY += y - mLastTouchY;
                    invalidate();
                }
                mLastTouchX = x;
                mLastTouchY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                if (supportsOnTouchUp() && !mScaled) onTouchUp(mDownX, mDownY, ev.getX(), ev.getY());
                mDownTime = 0L;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                mDownTime = 0L;
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = ev.getActionIndex();
                if (ev.getPointerId(pointerIndex) == mActivePointerId) {
                    final int newIndex = pointerIndex == 0 ? 1 : 0;
                    mLastTouchX = ev.getX(newIndex);
                    mLastTouchY = ev.getY(newIndex);
                    mActivePointerId = ev.getPointerId(newIndex);
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            mScaled = true;
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(mMinScaleFactor, Math.min(mScaleFactor, mMaxScaleFactor));
            if (supportsScaleAtFocusPoint()) {
                mFocusX = detector.getFocusX();
                mFocusY = detector.getFocusY();
            }
            invalidate();
            return true;
        }
    }
}
