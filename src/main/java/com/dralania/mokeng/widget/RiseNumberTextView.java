/*
 * Animates the shown integer from a start value to a target with a ValueAnimator. The setters only
 * store values and return this for chaining, and nothing moves until start. Detaching cancels the
 * run and leaves the target number shown.
 */
package com.dralania.mokeng.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Number text that counts up (or down) from one value to another:
 * {@code setFromNumber(a).withNumber(b).start()}.
 */
public class RiseNumberTextView extends AppCompatTextView {
    private int mFromNumber;
    private int mNumber;
    private long mDuration = 600L;
    /**
     * The current animator, or null before the first start; start and detach cancel it.
     */
    private ValueAnimator mAnimator;

    public RiseNumberTextView(Context context) {
        this(context, null);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RiseNumberTextView setFromNumber(int fromNumber) {
        mFromNumber = fromNumber;
        return this;
    }

    public RiseNumberTextView withNumber(int number) {
        mNumber = number;
        return this;
    }

    public RiseNumberTextView setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public void start() {
        // Cancelling first stops an earlier run from writing text alongside the new one.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // ofInt steps in whole numbers and also counts down when the target is below the start,
        // for example from 10 to 3.
        mAnimator = ValueAnimator.ofInt(mFromNumber, mNumber);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(animation -> setText(String.valueOf(animation.getAnimatedValue())));
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            // Shows the target so a cancelled count does not leave an in-between value.
            setText(String.valueOf(mNumber));
        }
        super.onDetachedFromWindow();
    }
}
