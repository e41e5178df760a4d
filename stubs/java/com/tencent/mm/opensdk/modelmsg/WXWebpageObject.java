/* Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), an outside service (login/share/pay through the WeChat app): the members this app calls; nothing is sent. */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
