/*
 * Routes the picture selector's image-loading calls to Glide through one shared instance, which
 * createGlideEngine returns. Each method starts a new Glide request bound to the given context.
 * The methods differ only in how they decode and size the image: a plain load, a 180×180 bitmap
 * for folder covers, a GIF, and a 200×200 centre-cropped grid thumbnail.
 */
package com.dralania.mokeng.app.pictureselector;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector image loading through Glide.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * The method is synchronized so that two threads calling it at first use cannot both create an
     * instance. Every later call returns the same object.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // The transforms run in order: the image is first cropped to fill the square, and only
        // then are 8px corners rounded off the cropped result.
        Glide.with(context).asBitmap().load(url).override(180, 180)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(8)))
                .into(imageView);
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
