/*
 * Wraps a view so that its top margin and layout-param height can be read and written through
 * plain getter and setter calls. Each setter reapplies the layout params, so the change takes
 * effect in the next layout pass.
 */
package com.dralania.mokeng.app.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewWrapper {
    private View target;


    public ViewWrapper(View target) {
        this.target = target;
    }

    /**
     * The view's layout params must be MarginLayoutParams, or the cast throws ClassCastException.
     */
    public int getMarginTop() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        return  layoutParams.topMargin;
    }

    public void setMarginTop(int height) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        layoutParams.topMargin = height;
        target.setLayoutParams(layoutParams);
        target.requestLayout();
    }
    public void setHeight(int height) {

        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        layoutParams.height = height;
        target.setLayoutParams(layoutParams);
    }
    /**
     * Returns the requested layout height, not the measured one, so it can be MATCH_PARENT (-1) or
     * WRAP_CONTENT (-2).
     */
    public int getHeight() {
        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        return  layoutParams.height;
    }
}
