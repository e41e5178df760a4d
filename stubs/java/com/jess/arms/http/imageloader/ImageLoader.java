/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.http.imageloader;

import android.content.Context;
import android.widget.ImageView;

/** Loads images with the configured {@link BaseImageLoaderStrategy}. */
public final class ImageLoader {
    private final BaseImageLoaderStrategy mStrategy;

    public ImageLoader(BaseImageLoaderStrategy strategy) {
        this.mStrategy = strategy;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        if (mStrategy == null) {
            throw new IllegalStateException("No image loader strategy: call GlobalConfigModule.Builder.imageLoaderStrategy()");
        }
        mStrategy.loadImage(context, url, imageView);
    }
}
