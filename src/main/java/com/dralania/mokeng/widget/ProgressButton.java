/*
 * Draws a pill-shaped track across the whole view, then a second pill in the progress colour,
 * clipped from the left to the share progress / max, and finally the text on top. setMax,
 * setProgress and setProgressColor only store values and invalidate, so all geometry is worked out
 * in onDraw.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Button-like text with a progress fill behind it: the filled share is progress / max.
 */
public class ProgressButton extends AppCompatTextView {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private int mProgress;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        mTrackPaint.setColor(Color.parseColor("#33FED218"));
        mProgressPaint.setColor(Color.parseColor("#FED218"));
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        // Kept at 0 or more; a max of 0 turns the fill off.
        mMax = Math.max(max, 0);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Negative values become 0. Values above max are allowed and draw as a full fill.
        mProgress = Math.max(0, progress);
        invalidate();
    }

    public void setProgressColor(int trackColor, int progressColor) {
        mTrackPaint.setColor(trackColor);
        mProgressPaint.setColor(progressColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius makes both ends fully round.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        if (mMax > 0 && mProgress > 0) {
            // Capped at 1. For example, progress 30 of max 100 on a 200px wide view clips the fill
            // to 60px.
            float fraction = Math.min(1f, mProgress / (float) mMax);
            canvas.save();
            // Clipping the full rounded rectangle, instead of drawing a shorter one, keeps the
            // left end round and cuts the right edge straight.
            canvas.clipRect(0, 0, getWidth() * fraction, getHeight());
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
            canvas.restore();
        }
        // Called last so the text draws over both fills.
        super.onDraw(canvas);
    }
}
