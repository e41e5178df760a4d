/* Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served by Maven Central: the members this app calls. */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JavaScript bridge. The page reaches native handlers through the interface object
 * {@code window.WebViewJavascriptBridge}:
 * <ul>
 * <li>{@code callHandler(name, data)} runs the handler registered under name (or the default
 * handler when none is), on the main thread;</li>
 * <li>{@code callHandler(name, data, callbackName)} also passes the handler's response to the
 * page's global function callbackName;</li>
 * <li>{@code send(data[, callbackName])} goes to the default handler.</li>
 * </ul>
 * Native code calls the page with {@link #callHandler}: the page's global function of that name
 * gets the data, and its (non-null) return value is the response.
 */
public class BridgeWebView extends WebView {
    public static final String BRIDGE_NAME = "WebViewJavascriptBridge";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private BridgeHandler mDefaultHandler = new DefaultHandler();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), BRIDGE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /** Calls the page's global function handlerName with data; its return value goes to callBack. */
    public void callHandler(String handlerName, String data, final CallBackFunction callBack) {
        final String script = "(function(){var f=window[" + JSONObject.quote(handlerName) + "];"
                + "return typeof f==='function'?f(" + JSONObject.quote(data == null ? "" : data) + "):null;})()";
        mMainHandler.post(() -> evaluateJavascript(script, value -> {
            String response = decode(value);
            if (callBack != null && response != null) {
                callBack.onCallBack(response);
            }
        }));
    }

    /** evaluateJavascript hands back JSON; strings are unquoted, null/undefined give null. */
    private static String decode(String json) {
        if (json == null || "null".equals(json) || "undefined".equals(json)) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            return value == JSONObject.NULL ? null : String.valueOf(value);
        } catch (Exception e) {
            return json;
        }
    }

    private void dispatch(final String handlerName, final String data, final String callbackName) {
        mMainHandler.post(() -> {
            BridgeHandler handler = TextUtils.isEmpty(handlerName) ? null : mHandlers.get(handlerName);
            if (handler == null) {
                handler = mDefaultHandler;
            }
            if (handler == null) {
                return;
            }
            handler.handler(data, response -> {
                if (TextUtils.isEmpty(callbackName)) {
                    return;
                }
                String script = "(function(){var f=window[" + JSONObject.quote(callbackName) + "];"
                        + "if(typeof f==='function')f(" + JSONObject.quote(response == null ? "" : response) + ");})()";
                mMainHandler.post(() -> evaluateJavascript(script, null));
            });
        });
    }

    /** The object the page sees as window.WebViewJavascriptBridge (called on the bridge thread). */
    private final class JsInterface {
        @JavascriptInterface
        public void callHandler(String handlerName, String data) {
            dispatch(handlerName, data, null);
        }

        @JavascriptInterface
        public void callHandler(String handlerName, String data, String callbackName) {
            dispatch(handlerName, data, callbackName);
        }

        @JavascriptInterface
        public void send(String data) {
            dispatch(null, data, null);
        }

        @JavascriptInterface
        public void send(String data, String callbackName) {
            dispatch(null, data, callbackName);
        }
    }
}
