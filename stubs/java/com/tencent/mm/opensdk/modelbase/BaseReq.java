/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), an outside service (login/share/pay through the WeChat app): the members this app calls; nothing is sent. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** The request command type (1 auth, 2 send message, 4 show message from WeChat, 5 pay ...). */
    public abstract int getType();
}
