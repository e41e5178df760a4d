/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), an outside service (login/share/pay through the WeChat app): the members this app calls; nothing is sent. */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class ShowMessageFromWX {
    private ShowMessageFromWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}
