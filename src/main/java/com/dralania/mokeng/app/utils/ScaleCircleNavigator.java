/*
 * Pager dot indicator for MagicIndicator. onPageScrolled and onPageSelected store the current page
 * and scroll offset. onDraw then blends the radius of the current dot and the next dot between the
 * minimum and maximum radius. The colour of each of these two dots flips once it passes halfway.
 * Measuring always reserves the maximum radius for every dot, so dots never move as they grow.
 * Setters for count, radius and spacing request a new layout, while colour setters only redraw.
 */
package com.dralania.mokeng.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page indicator of dots for a MagicIndicator: the selected dot is larger and in the selected
 * colour, growing / shrinking while the pager scrolls; tapping a dot reports its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCircleCount;
    private int mNormalCircleColor = Color.LTGRAY;
    private int mSelectedCircleColor = Color.GRAY;
    private int mMinRadius;
    private int mMaxRadius;
    private int mCircleSpacing;
    private int mCurrentIndex;
    private float mOffset;
    private OnCircleClickListener mCircleClickListener;

    public ScaleCircleNavigator(Context context) {
        super(context);
        // Defaults are 3dp, 4dp and 8dp, truncated to whole pixels. At density 3 this gives radii
        // 9 and 12 and a spacing of 24.
        float density = context.getResources().getDisplayMetrics().density;
        mMinRadius = (int) (3 * density);
        mMaxRadius = (int) (4 * density);
        mCircleSpacing = (int) (8 * density);
    }

    public int getCircleCount() {
        return mCircleCount;
    }

    public void setCircleCount(int circleCount) {
        mCircleCount = circleCount;
        requestLayout();
        invalidate();
    }

    public int getNormalCircleColor() {
        return mNormalCircleColor;
    }

    public void setNormalCircleColor(int normalCircleColor) {
        mNormalCircleColor = normalCircleColor;
        invalidate();
    }

    public int getSelectedCircleColor() {
        return mSelectedCircleColor;
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        mSelectedCircleColor = selectedCircleColor;
        invalidate();
    }

    public void setMinRadius(int minRadius) {
        mMinRadius = minRadius;
        requestLayout();
    }

    public void setMaxRadius(int maxRadius) {
        mMaxRadius = maxRadius;
        requestLayout();
    }

    public void setCircleSpacing(int circleSpacing) {
        mCircleSpacing = circleSpacing;
        requestLayout();
    }

    public void setCircleClickListener(OnCircleClickListener circleClickListener) {
        mCircleClickListener = circleClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 dots, maximum radius 12, spacing 24 gives 3·24 + 2·24 = 120 px wide plus
        // padding. resolveSize lets the parent's measure spec cap or override this.
        int width = mCircleCount <= 0 ? 0
                : mCircleCount * mMaxRadius * 2 + (mCircleCount - 1) * mCircleSpacing + getPaddingLeft() + getPaddingRight();
        int height = mMaxRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float centerX(int index) {
        // The dot row is centred within the actual width. Example: width 120 with content 120 puts
        // the centres at 12, 48 and 84.
        float contentWidth = mCircleCount * mMaxRadius * 2 + (mCircleCount - 1) * mCircleSpacing;
        float start = (getWidth() - contentWidth) / 2f;
        return start + mMaxRadius + index * (mMaxRadius * 2 + mCircleSpacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            float fraction;
            // Example: position 1, offset 0.3 gives dot 1 a fraction of 0.7, so its radius is 9 +
            // 3·0.7 = 11.1 in the selected colour. Dot 2 gets 0.3, so its radius is 9.9 in the
            // normal colour. At exactly 0.5 both dots are normal.
            if (i == mCurrentIndex) {
                fraction = 1f - mOffset;
            } else if (i == mCurrentIndex + 1) {
                fraction = mOffset;
            } else {
                fraction = 0f;
            }
            float radius = mMinRadius + (mMaxRadius - mMinRadius) * fraction;
            mPaint.setColor(fraction > 0.5f ? mSelectedCircleColor : mNormalCircleColor);
            canvas.drawCircle(centerX(i), cy, radius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mCircleClickListener != null) {
            for (int i = 0; i < mCircleCount; i++) {
                // Hit test on x only. Each dot owns a band of maxRadius plus half a gap on either
                // side, so neighbouring bands meet, and the first match wins.
                if (Math.abs(event.getX() - centerX(i)) <= mMaxRadius + mCircleSpacing / 2f) {
                    mCircleClickListener.onClick(i);
                    return true;
                }
            }
        }
        // With a listener set, every event is consumed. A view that does not take ACTION_DOWN
        // never receives the later ACTION_UP.
        return mCircleClickListener != null || super.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left of the scroll and positionOffset runs 0..1 towards the
        // next page.
        mCurrentIndex = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Snaps the offset to 0 so only the selected dot is drawn large.
        mCurrentIndex = position;
        mOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // The dot count is not changed here; it changes only through setCircleCount.
        requestLayout();
        invalidate();
    }
}
