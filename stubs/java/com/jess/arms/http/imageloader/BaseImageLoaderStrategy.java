/* Stand-in for MVPArms (com.jess.arms), not served by Maven Central: the members this app calls. */
package com.jess.arms.http.imageloader;

import android.content.Context;
import android.widget.ImageView;

/** How {@link ImageLoader} loads images; chosen with GlobalConfigModule.Builder.imageLoaderStrategy. */
public interface BaseImageLoaderStrategy {

    void loadImage(Context context, String url, ImageView imageView);
}
