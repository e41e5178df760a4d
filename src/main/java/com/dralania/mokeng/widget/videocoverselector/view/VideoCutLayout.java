/*
 * Lays a row of equal-width thumbnail slots under a RangeSlider box one slot wide, and turns
 * touches into moves of the box's translationX. Each move is clamped to the strip and converted to
 * a percent of the free travel. That percent is turned into a time within the VideoInfo duration
 * and passed to OnSliderMoveListener, and lifting the finger sends onSliderUp once. addThumbnail
 * fills slots by position, so clearThumbnail must have built them first, which the constructor
 * does.
 */
package com.dralania.mokeng.widget.videocoverselector.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dralania.mokeng.widget.videocoverselector.CoverSelectorManager;
import com.dralania.mokeng.widget.videocoverselector.ICoverSelector;
import com.dralania.mokeng.widget.videocoverselector.data.VideoInfo;

/**
 * Cover picker strip (id video_cut_layout on the snapshot page): a row of video thumbnails with a
 * {@link RangeSlider} box dragged along it; dragging reports the video time under the box.
 */
public class VideoCutLayout extends FrameLayout {
    private final LinearLayout mThumbnails;
    private final RangeSlider mRangeSlider;
    private ICoverSelector.OnSliderMoveListener mSliderMoveListener;
    private VideoInfo mVideoInfo;
    private float mLastX;
    private boolean mDragging;

    public VideoCutLayout(Context context) {
        this(context, null);
    }

    public VideoCutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbnails = new LinearLayout(context);
        mThumbnails.setOrientation(LinearLayout.HORIZONTAL);
        addView(mThumbnails, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRangeSlider = new RangeSlider(context);
        addView(mRangeSlider, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        clearThumbnail();
    }

    public RangeSlider getRangeSlider() {
        return mRangeSlider;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        mVideoInfo = videoInfo;
    }

    public void setSliderMoveListener(ICoverSelector.OnSliderMoveListener listener) {
        mSliderMoveListener = listener;
    }

    /** Empties the strip, one slot per thumbnail. */
    public void clearThumbnail() {
        mThumbnails.removeAllViews();
        // The slot count follows CoverSelectorManager.THUMBNAIL_COUNT, and width 0 with weight 1
        // splits the strip evenly among the slots.
        for (int i = 0; i < CoverSelectorManager.THUMBNAIL_COUNT; i++) {
            ImageView slot = new ImageView(getContext());
            slot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mThumbnails.addView(slot, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public void addThumbnail(int pos, Bitmap bitmap) {
        // Positions outside the built slots are ignored instead of throwing.
        if (pos >= 0 && pos < mThumbnails.getChildCount()) {
            ((ImageView) mThumbnails.getChildAt(pos)).setImageBitmap(bitmap);
        }
    }

    /** All thumbnails are in; the strip can be dragged. */
    public void loadComplete(boolean complete) {
        setEnabled(complete);
    }

    /**
     * Scrolls the strip by dx px (asked for near its ends). The whole video fits in this strip, so
     * there is nothing to scroll.
     */
    public void startScrollBy(int dx) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The box is one slot wide, and at least 1 px when the strip is narrower than the slot
        // count.
        int boxWidth = Math.max(1, getWidth() / CoverSelectorManager.THUMBNAIL_COUNT);
        LayoutParams params = (LayoutParams) mRangeSlider.getLayoutParams();
        // Only a changed width is written back, because setLayoutParams requests another layout
        // and would otherwise do so on every pass.
        if (params.width != boxWidth) {
            params.width = boxWidth;
            mRangeSlider.setLayoutParams(params);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mDragging = true;
                // Keeps scrolling parents from taking the gesture mid-drag. The moveSlider
                // argument below is the distance from the box's current left edge to the left edge
                // that centres it under the finger; since moveSlider takes a delta, the box jumps
                // there.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Jump the box under the finger.
                moveSlider((int) (event.getX() - mRangeSlider.getWidth() / 2f - mRangeSlider.getTranslationX()));
                return true;
            case MotionEvent.ACTION_MOVE:
                // mLastX advances on every event, so dx is the move since the previous event,
                // truncated to whole pixels.
                int dx = (int) (event.getX() - mLastX);
                mLastX = event.getX();
                moveSlider(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onSliderUp fires only after a DOWN started a drag, and only once per gesture.
                if (mDragging) {
                    mDragging = false;
                    if (mSliderMoveListener != null) {
                        mSliderMoveListener.onSliderUp();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveSlider(int dx) {
        float max = Math.max(0, getWidth() - mRangeSlider.getWidth());
        float old = mRangeSlider.getTranslationX();
        // Clamping keeps the box within 0..max. A move blocked at an end leaves x equal to old, so
        // no callback is sent.
        float x = Math.max(0, Math.min(max, old + dx));
        if (x == old) {
            return;
        }
        mRangeSlider.setTranslationX(x);
        // With a 1000 px strip and a 100 px box, max is 900, so x = 450 gives 50 percent, and a
        // 60000 ms video gives time 30000. The percent is truncated, so time moves in steps of one
        // hundredth of the duration.
        int percent = max > 0 ? (int) (x * 100 / max) : 0;
        long duration = mVideoInfo != null ? mVideoInfo.getDuration() : 0;
        long time = duration * percent / 100;
        if (mSliderMoveListener != null) {
            // moveX is the move actually applied after clamping, not the requested dx.
            mSliderMoveListener.onSliderMove(time, percent, (int) (x - old));
        }
    }
}
