/*
 * Tab title built on the library's SimplePagerTitleView, not on this package's class of the same
 * name, that scales the text between mMinScale and full size as the pager moves.
 */
package com.dralania.mokeng.app.utils;

import android.content.Context;

/**
 * 带tab导航栏点击系统textview缩放
 */
public class ScaleTransitionPagerTitleView1
        extends net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView {
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView1(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Scale grows linearly from mMinScale to 1.0. With the default 0.75, enterPercent 0.4
        // gives 0.75 + 0.25 × 0.4 = 0.85.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirrors onEnter: it is 1.0 at leavePercent 0 and shrinks to mMinScale at 1.
        setScaleX((mMinScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((mMinScale - 1.0f) * leavePercent + 1.0f);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

}
