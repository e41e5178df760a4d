/* Stand-in for the LiteAV log (com.tencent.rtmp.TXLog), part of an outside video SDK: writes to the Android log. */
package com.tencent.rtmp;

import android.util.Log;

public final class TXLog {
    private TXLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
