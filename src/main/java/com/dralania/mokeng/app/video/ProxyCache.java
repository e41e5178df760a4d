package com.dralania.mokeng.app.video;

import android.content.Context;

/**
 * Holds the app's one video proxy. The caching proxy library is not available to this build, so the
 * proxy hands back each URL as it is and videos stream directly.
 */
public class ProxyCache {

    private static final ProxyCache INSTANCE = new ProxyCache();

    private final Proxy proxy = new Proxy();

    public static ProxyCache getInstance() {
        return INSTANCE;
    }

    /** The direct proxy needs no set-up. */
    public static void init(Context context) {
    }

    public Proxy getProxy() {
        return proxy;
    }

    public static class Proxy {
        public String getProxyUrl(String url) {
            return url;
        }
    }
}
