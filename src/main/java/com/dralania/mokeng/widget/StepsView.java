/*
 * Draws an order-progress strip. The titles from setTitle split the padded width into equal cells,
 * each with a dot at its centre, a line to the next centre and its title below. setPosition marks
 * which steps are highlighted. onMeasure sizes the height from the dot row, a gap and one line of
 * text.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress of an order: a dot per step joined by a line, the title under each dot;
 * steps up to {@link #setPosition(int) the current one} are highlighted.
 */
public class StepsView extends View {
    private static final int DONE_COLOR = Color.parseColor("#FED218");
    private static final int TODO_COLOR = Color.parseColor("#DDDDDD");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * Never null: setTitle turns null into an empty array, and onDraw draws nothing for an empty
     * array.
     */
    private String[] mTitles = new String[0];
    /**
     * Not range-checked. A negative position highlights nothing, and any position at or past the
     * last index highlights everything.
     */
    private int mPosition;

    public StepsView(Context context) {
        this(context, null);
    }

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        // 12sp text size in pixels, so it follows the user's font scale.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTitle(String... titles) {
        mTitles = titles == null ? new String[0] : titles;
        requestLayout();
        invalidate();
    }

    /** Index of the current step. */
    public void setPosition(int position) {
        mPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 12dp for the dot row, an 8dp gap, the text's ascent-to-descent height, plus vertical
        // padding. resolveSize lets the parent's spec limit the result.
        int height = (int) (12 * mDensity + 8 * mDensity - mTextPaint.ascent() + mTextPaint.descent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTitles.length;
        if (count == 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // For example, 300px of width with 3 titles gives 100px cells centred at 50, 150 and 250.
        float cell = width / count;
        float dotRadius = 5 * mDensity;
        // The dot centre sits 6dp below the top padding, in the middle of the 12dp dot row; the
        // 5dp radius fits inside it.
        float cy = getPaddingTop() + 6 * mDensity;
        mPaint.setStrokeWidth(2 * mDensity);
        for (int i = 0; i < count - 1; i++) {
            float x1 = getPaddingLeft() + cell * i + cell / 2;
            // Segment i joins step i to step i+1 and is highlighted only when the current step is
            // past i. With position 1, segment 0 is highlighted and segment 1 is not.
            mPaint.setColor(i < mPosition ? DONE_COLOR : TODO_COLOR);
            canvas.drawLine(x1, cy, x1 + cell, cy, mPaint);
        }
        // The baseline sits 8dp below the dot row; subtracting the negative ascent moves it down
        // by the text's height above the baseline.
        float textY = cy + 6 * mDensity + 8 * mDensity - mTextPaint.ascent();
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            // Dots and titles include the current step itself, unlike the lines.
            boolean done = i <= mPosition;
            mPaint.setColor(done ? DONE_COLOR : TODO_COLOR);
            canvas.drawCircle(cx, cy, dotRadius, mPaint);
            mTextPaint.setColor(done ? Color.parseColor("#1C1C1E") : Color.parseColor("#999999"));
            canvas.drawText(mTitles[i] == null ? "" : mTitles[i], cx, textY, mTextPaint);
        }
    }
}
