/* Stand-in for PictureSelector v2.6 (com.luck.picture.lib), not served by Maven Central: the members this app calls. */
package com.luck.picture.lib.tools;

import android.os.SystemClock;

public final class DoubleUtils {
    private static long lastClickTime;

    private DoubleUtils() {
    }

    /** True when called again within {@code time} ms of the previous accepted click. */
    public static synchronized boolean isFastDoubleClick(long time) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < time) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
