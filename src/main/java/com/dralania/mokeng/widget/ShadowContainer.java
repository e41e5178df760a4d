/*
 * Frame that, when enabled, paints a blurred glow just outside each visible child's rectangle
 * before the children themselves draw. One paint with an outer blur mask serves every child.
 * setShadowColor and setDrawShadow only change state and invalidate.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame that draws a soft coloured glow around its children's bounds when
 * {@link #setDrawShadow(boolean) enabled}.
 */
public class ShadowContainer extends FrameLayout {
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Blur radius of 8dp in pixels, also used as the corner radius of the glow shape.
     */
    private final float mShadowRadius;
    private boolean mDrawShadow;

    public ShadowContainer(Context context) {
        this(context, null);
    }

    public ShadowContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShadowRadius = 8 * getResources().getDisplayMetrics().density;
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(Color.WHITE);
        // OUTER blur paints only the blur that falls outside the shape, so the child's own area
        // gets no glow.
        mShadowPaint.setMaskFilter(new BlurMaskFilter(mShadowRadius, BlurMaskFilter.Blur.OUTER));
        // The blur mask needs software drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    public void setShadowColor(int color) {
        mShadowPaint.setColor(color);
        invalidate();
    }

    public boolean isDrawShadow() {
        return mDrawShadow;
    }

    public void setDrawShadow(boolean drawShadow) {
        mDrawShadow = drawShadow;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mDrawShadow) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // GONE and INVISIBLE children get no glow.
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                // Child bounds are in this frame's coordinates, which is the canvas space inside
                // dispatchDraw.
                mRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                canvas.drawRoundRect(mRect, mShadowRadius, mShadowRadius, mShadowPaint);
            }
        }
        // Called after the glow so the children cover it.
        super.dispatchDraw(canvas);
    }
}
