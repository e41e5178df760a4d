/* Stand-in for the app's JiaoZiVideoPlayer fork (com.dralania.video), not in the source tree: what to play. */
package com.dralania.video;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class JZDataSource {
    public static final String URL_KEY_DEFAULT = "URL_KEY_DEFAULT";

    /** Urls by clarity name; the player plays the one at currentUrlIndex. */
    public LinkedHashMap<String, Object> urlsMap = new LinkedHashMap<>();
    public int currentUrlIndex;
    public String title = "";
    /** Extra HTTP headers for the request. */
    public HashMap<String, String> headerMap = new HashMap<>();
    public boolean looping;

    public JZDataSource(String url) {
        urlsMap.put(URL_KEY_DEFAULT, url);
    }

    public JZDataSource(String url, String title) {
        this(url);
        this.title = title;
    }

    public Object getCurrentUrl() {
        int i = 0;
        for (Object url : urlsMap.values()) {
            if (i++ == currentUrlIndex) {
                return url;
            }
        }
        return null;
    }

    public boolean containsTheUrl(Object url) {
        return url != null && urlsMap.containsValue(url);
    }
}
