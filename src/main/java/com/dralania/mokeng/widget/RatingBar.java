/*
 * Star input fixed at five stars with whole-star steps, starting at a full five-star score.
 * getStarStep and setStarStep just read and write the rating.
 */
package com.dralania.mokeng.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * Star input of the order comment page (whole stars, 1–5); the chosen score is {@link #getStarStep()}.
 */
public class RatingBar extends AppCompatRatingBar {

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyle);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNumStars(5);
        // A step of 1 makes chosen ratings snap to whole stars.
        setStepSize(1f);
        setRating(5f);
    }

    public float getStarStep() {
        return getRating();
    }

    public void setStarStep(float starStep) {
        setRating(starStep);
    }
}
