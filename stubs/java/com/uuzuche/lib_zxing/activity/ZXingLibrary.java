/* Stand-in for zxing-library 2.2 (com.uuzuche.lib_zxing), not served by Maven Central: the members this app calls. */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ZXingLibrary {
    /** Display density and size read at start-up (the library sizes its scan frame from them). */
    public static float density;
    public static int screenWidth;
    public static int screenHeight;

    private ZXingLibrary() {
    }

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
