/*
 * Builds bitmaps from ZXing QR codes and drawables. createImage paints a plain code in two given
 * colours, createCode draws the dark modules and pastes a scaled icon into the centre square, and
 * drawableToBitmap renders a Drawable at its intrinsic size. Both QR functions return null for
 * empty text or when ZXing throws WriterException.
 */
package com.dralania.mokeng.app.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.util.Hashtable

/**
 * 创建二维码图片
 */
fun createImage(text: String, w: Int, h: Int, color_black: Int, color_white: Int): Bitmap? {
    // 判断URL合法性
    if (TextUtils.isEmpty(text)) {
        return null
    }
    try {
        val hst = Hashtable<EncodeHintType, Any>()
        // 设置字符编码
        hst[EncodeHintType.CHARACTER_SET] = "utf-8"
        // 容错级别为H
        hst[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
        // 白边
        hst[EncodeHintType.MARGIN] = 0
        // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以防模糊导致识别失败
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hst)
        // Pixels are stored row by row at index y * w + x, the layout that setPixels reads with
        // stride w.
        val pixels = IntArray(w * h)

        for (y in 0 until h) {
            for (x in 0 until w) {
                if (matrix.get(x, y)) {
                    pixels[y * w + x] = color_black
                } else {
                    pixels[y * w + x] = color_white
                }
            }
        }

        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    } catch (e: WriterException) {
        e.printStackTrace()
        return null
    }

}


/**
 * 创建带Logo的二维码
 * @param string 要转字符串二维码
 * @param mBitmap 二维码内部icon
 * @param totalSize 二维码总尺寸
 * @param iconSize icon尺寸
 */
fun createCode(string: String, mBitmap: Bitmap, totalSize: Int, iconSize: Int): Bitmap? {
    // 判断URL合法性
    if (TextUtils.isEmpty(string)) {
        return null
    }
    try {
        // Scales the icon to exactly iconSize by iconSize; with iconSize 100, a 200x100 source
        // gets factors 0.5 and 1.0.
        val matrixForIcon = Matrix().apply {
            setScale(iconSize.toFloat() / mBitmap.width,
                iconSize.toFloat() / mBitmap.height)
        }
        val bitmap = Bitmap.createBitmap(mBitmap, 0, 0,
            mBitmap.width, mBitmap.height,
            matrixForIcon,
            false)
        val hst = Hashtable<EncodeHintType, Any>()
        // 设置字符编码
        hst[EncodeHintType.CHARACTER_SET] = "UTF-8"
        // 矩阵
        val bitMatrix = MultiFormatWriter().encode(string, BarcodeFormat.QR_CODE, totalSize, totalSize, hst)
        val width = bitMatrix.width
        val height = bitMatrix.height
        val halfWidth = width / 2
        val halfHeight = height / 2
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Pixels strictly inside the iconSize-wide square around the centre are copied
                // from the icon, shifted so the square's corner maps to icon pixel 0. With width
                // 300 and iconSize 60, x runs from 121 to 179 and reads icon columns 1 to 59.
                if (x > halfWidth - iconSize / 2 && x < halfWidth + iconSize / 2 && y > halfHeight - iconSize / 2 && y < halfHeight + iconSize / 2) {
                    pixels[y * width + x] = bitmap.getPixel(x - halfWidth + iconSize / 2,
                        y - halfHeight + iconSize / 2)
                } else {
                    // Outside the icon, only dark modules are written with the fixed colour; light
                    // modules keep the array's default 0, which is fully transparent in ARGB_8888.
                    if (bitMatrix[x, y]) {
                        pixels[y * width + x] = -0x1000000
                    }
                }
            }
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            setPixels(pixels, 0, width, 0, 0, width, height)
        }
    } catch (e: WriterException) {
        e.printStackTrace()
        return null
    }

}

fun drawableToBitmap(drawable: Drawable): Bitmap {
    // Opaque drawables get the smaller RGB_565 config, and anything else gets ARGB_8888 so its
    // alpha is kept.
    val bitmap =
        Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight,
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888
            else Bitmap.Config.RGB_565)
    val canvas = Canvas(bitmap)
    // Bounds are set to the full bitmap size before draw; otherwise the drawable would draw into
    // whatever bounds it already had.
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    drawable.draw(canvas)
    return bitmap
}
