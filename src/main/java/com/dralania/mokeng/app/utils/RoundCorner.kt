/*
 * Glide bitmap transformation that clips an image to a rectangle whose four corners can each have
 * their own radius. The radii arrive in dp and are converted once to pixels at construction, using
 * the screen density. transform draws the source through a BitmapShader onto a pooled ARGB_8888
 * bitmap, filling only the rounded path. equals, hashCode and updateDiskCacheKey let Glide treat
 * instances with matching radii as the same transformation.
 */
package com.dralania.mokeng.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class RoundCorner constructor(context: Context,
                              topLeftRadius: Float = 0f,
                              topRightRadius: Float = 0f,
                              bottomRightRadius: Float = 0f,
                              bottomLeftRadius: Float = 0f) : BitmapTransformation() {
    /**
     * ID is built from the dp radii, with bottom-left before bottom-right. It feeds the disk
     * cache key.
     */
    private val ID = this.javaClass.name + topLeftRadius + topRightRadius + bottomLeftRadius + bottomRightRadius
    /**
     * These pixel properties are separate from the constructor parameters, which ID reads, so ID
     * keeps the dp numbers while drawing uses pixels.
     */
    private val topLeftRadius = dip2px(context, topLeftRadius).toFloat()
    private val topRightRadius = dip2px(context, topRightRadius).toFloat()
    private val bottomLeftRadius = dip2px(context, bottomLeftRadius).toFloat()
    private val bottomRightRadius = dip2px(context, bottomRightRadius).toFloat()
    private val ID_BYTES = ID.toByteArray(Key.CHARSET)

    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // The value is rounded to the nearest pixel. For example, at density 2.75, 8 dp gives 8 ×
        // 2.75 + 0.5 = 22.5, which truncates to 22.
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // The output keeps the source's own size; outWidth and outHeight are not used.
        val bitmap = pool[width, height, Bitmap.Config.ARGB_8888]
        bitmap.setHasAlpha(true)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        // The shader and the path share the source's dimensions, so each source pixel lands at the
        // same position and CLAMP never extends an edge inside the drawn area.
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val p = Path()
        // addRoundRect takes x and y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Each corner repeats one value, so every corner is a circular arc. A radius
        // of 0 leaves that corner square.
        p.addRoundRect(rectF, floatArrayOf(topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius), Path.Direction.CW)

        // Only pixels inside the path are painted, so the area outside each rounded corner stays
        // unpainted.
        canvas.drawPath(p, paint)
        return bitmap
    }

    override fun equals(other: Any?): Boolean {
        // Equality compares pixel radii, while the disk cache key uses dp text. Two dp values that
        // round to the same pixel count are therefore equal here but still get different disk
        // keys.
        return other is RoundCorner && topLeftRadius == other.topLeftRadius
                && topRightRadius == other.topRightRadius
                && bottomLeftRadius == other.bottomLeftRadius
                && bottomRightRadius == other.bottomRightRadius
    }

    override fun hashCode(): Int {
        // The class name hash and the raw float bits are summed; Int addition wraps silently on
        // overflow.
        return this.javaClass.name.hashCode() + topLeftRadius.toBits() +
                topRightRadius.toBits() +
                bottomLeftRadius.toBits() +
                bottomRightRadius.toBits()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The digest gets only ID. With dp radii 8, 8, 0, 0 (top-left, top-right, bottom-right,
        // bottom-left), the suffix after the class name is "8.08.00.00.0", because bottom-left is
        // appended before bottom-right.
        messageDigest.update(ID_BYTES)
    }
}
