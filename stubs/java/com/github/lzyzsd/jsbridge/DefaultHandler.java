/* Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served by Maven Central: the members this app calls. */
package com.github.lzyzsd.jsbridge;

/** Answers every message with a fixed response. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
