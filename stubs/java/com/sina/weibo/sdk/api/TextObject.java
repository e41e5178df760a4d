/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), an outside service (share through the Weibo app): the members this app calls; shares are not made. */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
