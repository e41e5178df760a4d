/* Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served by Maven Central: the members this app calls. */
package com.github.lzyzsd.jsbridge;

/** A native handler the page calls by name; it may answer through the function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
