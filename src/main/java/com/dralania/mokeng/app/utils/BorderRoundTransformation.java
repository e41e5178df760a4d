/*
 * A Glide bitmap transformation. It redraws the source into a same-sized ARGB bitmap from the
 * pool, filled only inside a rectangle rounded at the masked corners, and then strokes that same
 * outline as a border when borderWidth is positive. key() joins all five settings into one string,
 * which drives equals, hashCode and the disk-cache key. Instances with equal settings therefore
 * share cached results, while any change in a setting yields a new cache entry. The Context
 * argument is not kept.
 */
package com.dralania.mokeng.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: rounded corners (only the corners in the mask) with a coloured border.
 * Corner mask bits: 1 top-left, 2 top-right, 4 bottom-left, 8 bottom-right (15 = all).
 */
public class BorderRoundTransformation extends BitmapTransformation {
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 1 << 1;
    public static final int CORNER_BOTTOM_LEFT = 1 << 2;
    public static final int CORNER_BOTTOM_RIGHT = 1 << 3;
    /**
     * 15 is 1|2|4|8, all four corner bits together.
     */
    public static final int CORNER_ALL = 15;

    private final int mRadius;
    private final int mMargin;
    private final int mBorderWidth;
    private final int mBorderColor;
    private final int mCorners;

    /**
     * @param radius      corner radius, px
     * @param margin      inset of the picture inside the bitmap, px
     * @param borderWidth border width, px
     * @param corners     corner mask
     */
    public BorderRoundTransformation(Context context, int radius, int margin, int borderWidth, int borderColor, int corners) {
        mRadius = radius;
        mMargin = margin;
        mBorderWidth = borderWidth;
        mBorderColor = borderColor;
        mCorners = corners;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // outWidth and outHeight are ignored; the output keeps the source's own size.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is enabled so the area outside the rounded outline and the margin stays
        // transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        // A stroke straddles its path, so the inset is the margin plus half the border. Example:
        // margin 2 and border 4 give inset 4, placing the stroke's outer edge 2px from the bitmap
        // edge, exactly at the margin.
        float inset = mMargin + mBorderWidth / 2f;
        RectF rect = new RectF(inset, inset, width - inset, height - inset);
        Path path = roundPath(rect, mRadius);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the source unscaled from the top-left corner, so the picture is not
        // shifted by the inset; only its edges are cut away.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The fill is drawn before the border, so the inner half of the stroke covers the
        // picture's edge.
        canvas.drawPath(path, paint);

        if (mBorderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(mBorderWidth);
            border.setColor(mBorderColor);
            canvas.drawPath(path, border);
        }
        return result;
    }

    private Path roundPath(RectF rect, float radius) {
        // Example: corners 3 (top-left | top-right) gives tl = tr = radius and bl = br = 0, so the
        // top is rounded and the bottom stays square.
        float tl = (mCorners & CORNER_TOP_LEFT) != 0 ? radius : 0;
        float tr = (mCorners & CORNER_TOP_RIGHT) != 0 ? radius : 0;
        float bl = (mCorners & CORNER_BOTTOM_LEFT) != 0 ? radius : 0;
        float br = (mCorners & CORNER_BOTTOM_RIGHT) != 0 ? radius : 0;
        Path path = new Path();
        // addRoundRect takes x,y radius pairs clockwise from top-left (top-left, top-right,
        // bottom-right, bottom-left), which is why br comes before bl.
        path.addRoundRect(rect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        return path;
    }

    private String key() {
        return "com.dralania.mokeng.app.utils.BorderRoundTransformation:" + mRadius + ":" + mMargin + ":"
                + mBorderWidth + ":" + mBorderColor + ":" + mCorners;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BorderRoundTransformation && ((BorderRoundTransformation) o).key().equals(key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The UTF-8 bytes of the same key, so each combination of settings gets its own disk-cache
        // entries.
        messageDigest.update(key().getBytes(Charset.forName("UTF-8")));
    }
}
