/*
 * Glide transformation that circle-crops the bitmap with Glide's TransformationUtils and can paint
 * a coloured ring along the inside of the circle's edge. equals, hashCode and updateDiskCacheKey
 * all use the same ID, ring width and colour. As a result, Glide treats two instances with equal
 * settings as the same transformation in its caches, and different settings as different.
 */
package com.dralania.mokeng.widget.avatarview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation cropping the image to a centred circle (avatars).
 */
public class CropCircleTransformation extends BitmapTransformation {
    /**
     * Fixed identity written into the disk cache key; changing it makes earlier cached results
     * unreachable.
     */
    private static final String ID = "com.dralania.mokeng.widget.avatarview.CropCircleTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    /**
     * Ring width, already converted to pixels.
     */
    private final float mBorderWidth;
    private final int mBorderColor;

    public CropCircleTransformation() {
        this(null, 0, 0);
    }

    public CropCircleTransformation(Context context) {
        this(context, 0, 0);
    }

    /**
     * @param borderWidth ring width in dp around the circle (0 for none)
     * @param borderColor ring colour
     */
    public CropCircleTransformation(Context context, int borderWidth, int borderColor) {
        // Without a context, the dp width is used as pixels; for example, 2 stays 2px.
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        mBorderWidth = borderWidth * density;
        mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // A width of 0 skips the ring and returns the plain crop.
        if (mBorderWidth > 0) {
            Canvas canvas = new Canvas(circle);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mBorderWidth);
            paint.setColor(mBorderColor);
            float radius = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
            // The stroke is centred on its path, so insetting the radius by half the width keeps
            // the ring inside the circle. A 100px image with a 6px ring has a path radius of 47
            // and paints from 44 to 50.
            canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, radius - mBorderWidth / 2f, paint);
        }
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropCircleTransformation
                && ((CropCircleTransformation) o).mBorderWidth == mBorderWidth
                && ((CropCircleTransformation) o).mBorderColor == mBorderColor;
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal instances hash alike.
        return ID.hashCode() + 31 * Float.floatToIntBits(mBorderWidth) + mBorderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        messageDigest.update((mBorderWidth + ":" + mBorderColor).getBytes(Charset.forName("UTF-8")));
    }
}
