package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The tab indicator of the home / trading tabs: a short yellow rounded bar under the selected
 * title that stretches while it moves.
 */
public class CustomIndicator extends LinePagerIndicator {

    public CustomIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMode(MODE_EXACTLY);
        setLineWidth(16 * density);
        setLineHeight(4 * density);
        setRoundRadius(2 * density);
        setYOffset(4 * density);
        setStartInterpolator(new AccelerateInterpolator());
        setEndInterpolator(new DecelerateInterpolator(2f));
        setColors(Color.parseColor("#FED218"));
    }
}
