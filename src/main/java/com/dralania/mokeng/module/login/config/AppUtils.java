/*
 * Converts between dp and px using the display density, and reads the default display's width and
 * height in pixels.
 */
package com.dralania.mokeng.module.login.config;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AppUtils {

    public static int dp2px(Context context, float dpValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density
            // 2.75 is 27.5, plus 0.5 gives 28.
            return (int) (dpValue * scale + 0.5f);
        } catch (Exception e) {
            // If reading the density throws, the input is returned unscaled with its fraction
            // dropped.
            return (int) dpValue;
        }
    }


    public static int px2dp(Context context, float pxValue) {
        try {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Same rounding: 28px at density 2.75 is about 10.18, plus 0.5 gives 10.
            return (int) (pxValue / scale + 0.5f);
        } catch (Exception e) {
            return (int) pxValue;
        }

    }

    /**
     * 获取屏幕的宽度的像素
     */
    public static int getPhoneWidthPixels(Context activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Without a window manager the metrics are never filled, so the value from a fresh
        // DisplayMetrics is returned.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels;
    }

    /**
     * 获取屏幕的高度的像素
     */
    public static int getPhoneHeightPixels(Context activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }
}
