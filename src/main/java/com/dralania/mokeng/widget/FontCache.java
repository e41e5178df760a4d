package com.dralania.mokeng.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces loaded once from assets for the Font* views. A font file that is not in the assets
 * gives the fallback instead of an exception.
 */
final class FontCache {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private FontCache() {
    }

    static synchronized Typeface get(Context context, String assetPath, Typeface fallback) {
        if (CACHE.containsKey(assetPath)) {
            Typeface cached = CACHE.get(assetPath);
            return cached != null ? cached : fallback;
        }
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
        } catch (RuntimeException ignored) {
            // font not bundled
        }
        CACHE.put(assetPath, typeface);
        return typeface != null ? typeface : fallback;
    }
}
