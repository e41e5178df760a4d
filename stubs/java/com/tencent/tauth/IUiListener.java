/* Stand-in for the QQ Open SDK (com.tencent.tauth), an outside service (share/login through the QQ app): the members this app calls; shares are not made and report an error. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
