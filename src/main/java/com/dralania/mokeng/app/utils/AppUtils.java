package com.dralania.mokeng.app.utils;

import android.app.Activity;

import com.jess.arms.integration.AppManager;

/**
 * App-level helpers.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** The activity in front (resumed), else the last one opened; null when none. */
    public static Activity getForegroundActivity() {
        AppManager manager = AppManager.getAppManager();
        Activity current = manager.getCurrentActivity();
        return current != null ? current : manager.getTopActivity();
    }
}
