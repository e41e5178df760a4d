/* Stand-in for Tencent UGCKit / LiteAV UGC (com.tencent.qcloud.ugckit), an outside service (native video engine and cloud upload): the members this app calls; nothing is joined or uploaded. */
package com.tencent.qcloud.ugckit;

import android.content.Context;

public final class UGCKit {
    private static Context appContext;

    private UGCKit() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
