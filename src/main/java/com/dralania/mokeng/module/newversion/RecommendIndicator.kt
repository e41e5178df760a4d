package com.dralania.mokeng.module.newversion

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dralania.mokeng.app.dp2px

/**
 * Dots under the recommendation carousel of MKLuckyListActivity: one dot a product, the dot of
 * the product on show drawn wide and white. The carousel is endless, so the selected adapter
 * position is taken modulo the dot count.
 */
class RecommendIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var count = 0
    private var selected = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dotSize = dp2px(6)
    private val gap = dp2px(4)

    /**
     * @param count number of dots
     * @param smooth unused: the dots jump straight to the new page
     */
    fun setViewPager(count: Int, smooth: Boolean) {
        this.count = count
        selected = 0
        requestLayout()
        invalidate()
    }

    fun onPageSelected(position: Int) {
        if (count == 0) return
        selected = position % count
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = if (count == 0) 0 else count * dotSize + (count - 1) * gap + dotSize
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(dotSize, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count == 0) return
        val total = count * dotSize + (count - 1) * gap + dotSize
        var left = (width - total) / 2f
        val top = (height - dotSize) / 2f
        for (i in 0 until count) {
            val w = if (i == selected) dotSize * 2 else dotSize
            paint.color = if (i == selected) Color.WHITE else Color.parseColor("#80FFFFFF")
            canvas.drawRoundRect(left, top, left + w, top + dotSize, dotSize / 2f, dotSize / 2f, paint)
            left += w + gap
        }
    }
}
