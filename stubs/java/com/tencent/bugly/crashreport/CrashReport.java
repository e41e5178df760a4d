/* Stand-in for Tencent Bugly (com.tencent.bugly.crashreport), an outside service (crash upload): errors are only logged, nothing is uploaded. */
package com.tencent.bugly.crashreport;

import android.util.Log;

public final class CrashReport {
    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    public static void postCatchedException(Throwable throwable) {
        Log.e(TAG, "caught exception", throwable);
    }
}
