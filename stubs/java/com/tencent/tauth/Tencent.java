/* Stand-in for the QQ Open SDK (com.tencent.tauth), an outside service (share/login through the QQ app): the members this app calls; shares are not made and report an error. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Tencent {
    private static final String TAG = "Tencent";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notMade("QQ", listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notMade("QZone", listener);
    }

    /** No QQ client is reachable: the listener hears, on the main thread, that the share failed. */
    private void notMade(String target, IUiListener listener) {
        Log.w(TAG, "share to " + target + " not made: QQ is not available (app " + appId + ")");
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(new UiError(-6, "QQ分享不可用", "QQ is not available in this build")));
    }
}
