/*
 * Tab title for a MagicIndicator navigator that keeps the parent's colour transition and also
 * scales the text between mMinScale and 0.8 as the pager moves.
 */
package com.dralania.mokeng.app.utils;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 带tab导航栏点击时textview缩放
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float mMinScale = 0.6f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Scale grows linearly from mMinScale at enterPercent 0 to 0.8 at 1. With the default 0.6,
        // enterPercent 0.5 gives 0.6 + 0.2 × 0.5 = 0.7.
        setScaleX(mMinScale + (0.8f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (0.8f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirrors onEnter: it is 0.8 at leavePercent 0 and shrinks to mMinScale at 1.
        setScaleX((mMinScale - 0.8f) * leavePercent + 0.8f);
        setScaleY((mMinScale - 0.8f) * leavePercent + 0.8f);
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * Takes effect on the next onEnter or onLeave call.
     */
    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }
}
