/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), an outside service (share through the Weibo app): the members this app calls; shares are not made. */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;

public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo);

    void setLoggerEnable(boolean enable);

    void shareMessage(WeiboMultiMessage message, boolean clientOnly);
}
