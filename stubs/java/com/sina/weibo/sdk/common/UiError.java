/* Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), an outside service (share through the Weibo app): the members this app calls; shares are not made. */
package com.sina.weibo.sdk.common;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
