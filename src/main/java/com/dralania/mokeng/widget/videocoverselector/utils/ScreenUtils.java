/*
 * Converts dp to px and reads the screen's pixel size, all from the display metrics of whichever
 * Resources resources() picks.
 */
package com.dralania.mokeng.widget.videocoverselector.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures for the cover selector; {@link #init} keeps the app context (system metrics are
 * used before it).
 */
public final class ScreenUtils {
    private static Context sContext;

    private ScreenUtils() {
    }

    public static void init(Context context) {
        if (context != null) {
            // The application context is kept when there is one, so the static field does not hold
            // on to an Activity.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    private static Resources resources() {
        return sContext != null ? sContext.getResources() : Resources.getSystem();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 px.
        return (int) (dp * resources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return resources().getDisplayMetrics().heightPixels;
    }
}
