/*
 * Subclasses supply a colour matrix and an id. transform redraws the source bitmap into a
 * same-size pooled bitmap through that matrix. The id feeds both the in-memory hash and Glide's
 * disk cache key, so two instances of one subclass share cache entries.
 */
package com.dralania.mokeng.app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Base of the Glide transformations that redraw an image through a colour matrix.
 */
abstract class ColorMatrixTransformation extends BitmapTransformation {

    protected abstract ColorMatrix matrix();

    /**
     * Must stay constant within a subclass and differ between subclasses, since equality is by
     * class while the hash and the disk key come from this text.
     */
    protected abstract String id();

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Falls back to ARGB_8888 when the source reports no config. outWidth and outHeight are
        // ignored, so the output keeps the source's size.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix()));
        new Canvas(result).drawBitmap(toTransform, 0, 0, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return id().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(id().getBytes(Charset.forName("UTF-8")));
    }
}
