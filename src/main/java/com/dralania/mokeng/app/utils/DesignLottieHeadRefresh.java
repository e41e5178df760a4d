/*
 * Builds a centred, hidden 28dp spinner inside a header at least 60dp tall. SmartRefreshLayout
 * drives it: it calls onMoving while the header is pulled, onStartAnimator when refreshing starts,
 * onFinish when it ends and onStateChanged as the state moves.
 */
package com.dralania.mokeng.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The app's pull-to-refresh header: a spinner that grows with the pull and spins while
 * refreshing.
 */
public class DesignLottieHeadRefresh extends FrameLayout implements RefreshHeader {
    private final ProgressBar mSpinner;

    public DesignLottieHeadRefresh(Context context) {
        this(context, null);
    }

    public DesignLottieHeadRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and converted with the screen density, e.g. 60dp is 180px at
        // density 3.
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));
        mSpinner = new ProgressBar(context);
        mSpinner.setIndeterminate(true);
        int size = (int) (28 * density);
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        addView(mSpinner, params);
        // Stays hidden until the first pull, so a header at rest draws nothing.
        mSpinner.setVisibility(INVISIBLE);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // percent can exceed 1 when the header is pulled past its height, so it is clamped. At 0.5
        // the spinner is half size and half transparent; at 0 it is hidden.
        float scale = Math.max(0f, Math.min(1f, percent));
        mSpinner.setVisibility(scale > 0 ? VISIBLE : INVISIBLE);
        mSpinner.setScaleX(scale);
        mSpinner.setScaleY(scale);
        mSpinner.setAlpha(scale);
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mSpinner.setVisibility(VISIBLE);
        mSpinner.setScaleX(1f);
        mSpinner.setScaleY(1f);
        mSpinner.setAlpha(1f);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Milliseconds the layout waits after refreshing before closing the header.
        return 200;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.None) {
            // Hidden once the header is back at rest. The scale and alpha left by onMoving are
            // overwritten on the next pull or refresh.
            mSpinner.setVisibility(INVISIBLE);
        }
    }
}
