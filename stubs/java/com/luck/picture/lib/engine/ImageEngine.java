/* Stand-in for PictureSelector v2.6 (com.luck.picture.lib), not served by Maven Central: the image loader the caller supplies. */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    /** Loads a full image (preview screen). */
    void loadImage(Context context, String url, ImageView imageView);

    /** Loads an album cover. */
    void loadFolderImage(Context context, String url, ImageView imageView);

    /** Loads an animated gif. */
    void loadAsGifImage(Context context, String url, ImageView imageView);

    /** Loads a grid thumbnail. */
    void loadGridImage(Context context, String url, ImageView imageView);
}
