/* Stand-in for the QQ Open SDK (com.tencent.tauth), an outside service (share/login through the QQ app): the members this app calls; shares are not made and report an error. */
package com.tencent.tauth;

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
