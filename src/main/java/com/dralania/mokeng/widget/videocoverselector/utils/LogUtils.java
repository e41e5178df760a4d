/*
 * Thin wrappers over android.util.Log that write every message under one fixed tag.
 */
package com.dralania.mokeng.widget.videocoverselector.utils;

import android.util.Log;

/**
 * Log output of the cover selector.
 */
public final class LogUtils {
    private static final String TAG = "CoverSelector";

    private LogUtils() {
    }

    public static void error(String message) {
        // String.valueOf turns a null message into the text "null", so Log never receives null.
        Log.e(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
