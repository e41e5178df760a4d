/*
 * Draws only a round-capped arc in progressColor that sweeps clockwise from the top by mAngle,
 * with no background, ring or text. setProgress clamps the value, sets the angle at once without
 * animation and requests a redraw. The arc bounds are computed on the first draw and then kept.
 */
package com.dralania.mokeng.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.dralania.mokeng.R

/**
 * 圆形进度条控件
 */
class CircleProgress3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    private var mRadius = 0f//半径
    private val progressF = RectF()//外部矩形(依赖外部矩形才可以画圆弧)
    private var mAngle = 0f//绘制角度
    private var mPaint: Paint = Paint()//绘制工具
    private var borderWidth: Int
    private var progressColor = 0   // 进度条颜色

    init {
        mPaint.isAntiAlias = true //抗锯齿
        //获取所有属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress)
        borderWidth = typedArray.getDimensionPixelSize(0, 32)
        progressColor =
            typedArray.getColor(3, resources.getColor(R.color.color_red))
        //回收
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mRadius = Math.min(width / 2f, height / 2f)

        // 绘制最外层的圈
        if (progressF.isEmpty) {
            // The bounds are inset by half the stroke, using integer halves, so 100x100 with
            // borderWidth 32 gives (16, 16, 84, 84). The rect is never cleared, so later size
            // changes keep these bounds.
            progressF[(width / 2 - mRadius) + borderWidth / 2, (height / 2 - mRadius) + borderWidth / 2, (width / 2 + mRadius) - borderWidth / 2] =
                (height / 2 + mRadius) - borderWidth / 2
        }
        mPaint.color = progressColor
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeCap = Paint.Cap.ROUND
        mPaint.strokeWidth = borderWidth.toFloat()

        //这里用-90是因为顺时针旋转,正右是0,正下是90,正左是180,正上是270(即-90)
        canvas.drawArc(progressF, -90f, mAngle, false, mPaint)
    }

    /**
     * 设置进度
     * @param progress
     */
    fun setProgress(progress: Int) {
        // Values below 0 give no arc, values above MAX_PROGRESS give a full circle, and 50 gives
        // 180 degrees.
        mAngle = when {
            progress < 0 -> 0f
            progress > MAX_PROGRESS -> 360f
            else -> 360f * progress / MAX_PROGRESS
        }
        invalidate()
    }

    companion object {
        const val MAX_PROGRESS = 100
    }
}
