/* Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served by Maven Central: the members this app calls. */
package com.github.lzyzsd.jsbridge;

/** Receives the other side's response. */
public interface CallBackFunction {
    void onCallBack(String data);
}
