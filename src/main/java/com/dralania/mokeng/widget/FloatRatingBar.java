/*
 * A rating bar configured in the constructor as a 5-star indicator with a 0.1 step, so a value
 * such as 3.7 shows partly filled stars. `getRate` and `setRate` only wrap `getRating` and
 * `setRating`.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * Read-only star bar that shows fractional scores (e.g. 4.5 stars) via {@link #setRate}.
 */
public class FloatRatingBar extends AppCompatRatingBar {

    public FloatRatingBar(Context context) {
        this(context, null);
    }

    public FloatRatingBar(Context context, AttributeSet attrs) {
        // Uses the platform's small rating bar style by default.
        this(context, attrs, android.R.attr.ratingBarStyleSmall);
    }

    public FloatRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // As an indicator, the bar ignores touches, so the rating changes only through `setRate`.
        setIsIndicator(true);
        setNumStars(5);
        // `RatingBar` snaps ratings to this step, so 4.56 is shown as a multiple of 0.1.
        setStepSize(0.1f);
    }

    public float getRate() {
        return getRating();
    }

    public void setRate(float rate) {
        setRating(rate);
    }
}
