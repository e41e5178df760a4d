/* Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served by Maven Central: the members this app calls. */
package com.scwang.smartrefresh.layout.internal;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Base of the classic header and footer: an arrow / spinning progress icon beside a status text. */
@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends LinearLayout implements RefreshInternal {

    protected static final int COLOR_TEXT = 0xFF8A8A8A;

    protected final TextView mTitleText;
    protected final ImageView mArrowView;
    protected final ImageView mProgressView;
    private ObjectAnimator mProgressAnimator;
    protected int mFinishDuration = 500;

    public InternalClassics(Context context) {
        this(context, null);
    }

    public InternalClassics(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InternalClassics(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The icons and title sit in a horizontal LinearLayout row in this stub, whereas in
        // SmartRefreshLayout the class builds on a RelativeLayout-based base.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int icon = dp(20);
        mArrowView = new ImageView(context);
        mArrowView.setImageDrawable(new ArrowDrawable(COLOR_TEXT, dp(2)));
        LayoutParams arrowParams = new LayoutParams(icon, icon);
        arrowParams.rightMargin = dp(10);
        addView(mArrowView, arrowParams);
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(new ProgressDrawable(COLOR_TEXT, dp(2)));
        mProgressView.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(icon, icon);
        progressParams.rightMargin = dp(10);
        addView(mProgressView, progressParams);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(COLOR_TEXT);
        mTitleText.setTextSize(14);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(dp(60));
    }

    @Override
    public View getView() {
        return this;
    }

    /** Replaces the spinning icon; null leaves no icon while refreshing. */
    public T setProgressDrawable(Drawable drawable) {
        mProgressView.setImageDrawable(drawable);
        return (T) this;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mArrowView.setVisibility(GONE);
        mProgressView.setVisibility(VISIBLE);
        if (mProgressAnimator == null) {
            mProgressAnimator = ObjectAnimator.ofFloat(mProgressView, View.ROTATION, 0f, 360f);
            mProgressAnimator.setDuration(800);
            mProgressAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mProgressAnimator.setInterpolator(new LinearInterpolator());
        }
        mProgressAnimator.start();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        stopProgress();
        return mFinishDuration;
    }

    protected void stopProgress() {
        if (mProgressAnimator != null) mProgressAnimator.cancel();
        mProgressView.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mProgressAnimator != null) mProgressAnimator.cancel();
        super.onDetachedFromWindow();
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A downward arrow; rotate the view by 180 to point it up. */
    private static final class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowDrawable(int color, float stroke) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            float left = getBounds().left;
            float top = getBounds().top;
            path.reset();
            path.moveTo(left + w / 2, top + h * 0.1f);
            path.lineTo(left + w / 2, top + h * 0.9f);
            path.moveTo(left + w * 0.2f, top + h * 0.6f);
            path.lineTo(left + w / 2, top + h * 0.9f);
            path.lineTo(left + w * 0.8f, top + h * 0.6f);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /** A three-quarter ring; spun by rotating its view. */
    private static final class ProgressDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        ProgressDrawable(int color, float stroke) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float inset = paint.getStrokeWidth();
            oval.set(getBounds());
            oval.inset(inset, inset);
            canvas.drawArc(oval, 0, 270, false, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
