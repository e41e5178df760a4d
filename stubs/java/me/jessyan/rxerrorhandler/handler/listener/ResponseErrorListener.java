/* Stand-in for RxErrorHandler (me.jessyan.rxerrorhandler), not served by Maven Central: the members this app calls. */
package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

/** Receives every error that reaches an ErrorHandleSubscriber. */
public interface ResponseErrorListener {

    void handleResponseError(Context context, Throwable t);
}
