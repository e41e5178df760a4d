package com.dralania.mokeng.module.game

import android.graphics.Canvas
import android.graphics.Movie
import android.graphics.Paint
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.InputStream

/**
 * Robolectric has no android.graphics.Movie (its native decoder answers null), which the board needs for the size
 * of its cells: this reads a GIF's logical screen size and frame delays; drawing a frame paints nothing.
 */
@Implements(Movie::class)
class GifMovie {
    private var width = 0
    private var height = 0
    private var duration = 0

    @Implementation fun width() = width
    @Implementation fun height() = height
    @Implementation fun duration() = duration
    @Implementation fun setTime(relativeMilliseconds: Int) = true
    @Implementation fun draw(canvas: Canvas, x: Float, y: Float, paint: Paint?) {}

    companion object {
        @JvmStatic @Implementation
        fun decodeStream(input: InputStream): Movie? {
            val b = input.readBytes()
            if (b.size < 10 || String(b, 0, 4) != "GIF8") return null
            val m = ReflectionHelpers.callConstructor(Movie::class.java, ClassParameter.from(Long::class.javaPrimitiveType, 1L))
            Shadow.extract<GifMovie>(m).apply {
                width = (b[6].toInt() and 0xff) or ((b[7].toInt() and 0xff) shl 8)
                height = (b[8].toInt() and 0xff) or ((b[9].toInt() and 0xff) shl 8)
                // graphic control extensions: 21 F9 04 flags delay(2, in 1/100 s)
                for (i in 0 until b.size - 6) if (b[i] == 0x21.toByte() && b[i + 1] == 0xF9.toByte() && b[i + 2] == 4.toByte())
                    duration += ((b[i + 4].toInt() and 0xff) or ((b[i + 5].toInt() and 0xff) shl 8)) * 10
                if (duration == 0) duration = 1000
            }
            return m
        }
    }
}
