/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), an outside service (share through the Weibo app): the members this app calls; shares are not made. */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

public final class WBAPIFactory {
    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new OfflineApi(context.getApplicationContext());
    }

    /** No Weibo client is reachable: a share is not made, and the user is told so. */
    private static final class OfflineApi implements IWBAPI {
        private static final String TAG = "WBAPI";
        private final Context context;
        private boolean loggerEnable;

        OfflineApi(Context context) {
            this.context = context;
        }

        @Override
        public void registerApp(Context context, AuthInfo authInfo) {
            if (loggerEnable) {
                Log.d(TAG, "registerApp " + authInfo.getAppKey());
            }
        }

        @Override
        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }

        @Override
        public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
            Log.w(TAG, "share to Weibo not made: Weibo is not available");
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(context, "微博分享不可用", Toast.LENGTH_SHORT).show());
        }
    }
}
