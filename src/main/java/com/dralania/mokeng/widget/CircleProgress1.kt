package com.dralania.mokeng.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.dralania.mokeng.R

/**
 * 圆形进度条控件
 */
class CircleProgress1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    private var centerString: String? = null    // 圆中间的文本
    private var mRadius = 0f//半径
    private val progressF = RectF()//外部矩形(依赖外部矩形才可以画圆弧)
    private var mAngle = 0f//绘制角度
    private var mPaint: Paint = Paint()//绘制工具
    private var borderWidth: Int
    private var circleColor = 0      // 圆背景色
    private var progressColor = 0   // 进度条颜色
    private var mAnimator: ValueAnimator? = null

    init {
        mPaint.isAntiAlias = true //抗锯齿
        //获取所有属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress)
        // The default is 32 raw pixels, not dp. The ring sits inside the view, inset by half this
        // width on each side.
        borderWidth = typedArray.getDimensionPixelSize(0, 32)
        circleColor =
            typedArray.getColor(2, resources.getColor(R.color.colorPrimary))
        progressColor =
            typedArray.getColor(3, resources.getColor(R.color.app_color_golden))
        //回收
        typedArray.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        progressF.setEmpty()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The circle fits the shorter side. For example, a 300x200 view gives radius 100, centred
        // at (150, 100).
        mRadius = Math.min(width / 2f, height / 2f)

        // 绘制背景
        mPaint.color = circleColor
        mPaint.style = Paint.Style.FILL
        // Setting the color replaces the paint alpha, so alpha is set after it. Here 255 makes the
        // background opaque whatever alpha circleColor carries.
        mPaint.alpha = 255
        canvas.drawCircle(width / 2f, height / 2f, mRadius, mPaint)

        // 绘制最外层的圈
        mPaint.color = progressColor
        mPaint.strokeWidth = borderWidth.toFloat()
        mPaint.style = Paint.Style.STROKE
        // This is set after the color so it is not overwritten. The full ring is a faint track at
        // 50/255 under the arc, which is drawn at 255.
        mPaint.alpha = 50
        if (progressF.isEmpty) {
            // These bounds are computed only while the rect is empty, and the rect is cleared on
            // each size change. For example, 200x200 with borderWidth 32 gives (16, 16, 184, 184),
            // and the stroke's outer edge touches the view edge.
            progressF[(width / 2 - mRadius) + borderWidth / 2, (height / 2 - mRadius) + borderWidth / 2, (width / 2 + mRadius) - borderWidth / 2] =
                (height / 2 + mRadius) - borderWidth / 2
        }
        canvas.drawArc(progressF, 0f, 360f, false, mPaint)

        // 画圆弧
        mPaint.alpha = 255
        // Round caps extend half the stroke past each arc end. The cap also stays on the paint for
        // the next frame's track ring.
        mPaint.strokeCap = Paint.Cap.ROUND
        //从正左方(-180)开始顺时针绘制
        canvas.drawArc(progressF, -180f, mAngle, false, mPaint)

        // 绘制文本
        if (null != centerString) {
            mPaint.style = Paint.Style.FILL
            // The text is fitted to the area inside the border on both sides.
            mPaint.textSize = calculateMaxTextSize(
                centerString,
                mPaint,
                width - borderWidth * 2,
                height - borderWidth * 2
            )
            mPaint.textAlign = Paint.Align.CENTER
            val fontMetrics = mPaint.fontMetrics
            val textHeight = fontMetrics.bottom - fontMetrics.top
            // This equals -(top + bottom) / 2, which moves the baseline so the text box is centred
            // on the view centre.
            val y = textHeight / 2 - fontMetrics.bottom
            canvas.drawText(centerString!!, width / 2f, height / 2f + y, mPaint)
        }
    }

    /**
     * 计算文字最大宽度的字体大小
     *
     * @param text
     * @param paint
     * @param maxWidth
     * @return
     */
    private fun calculateMaxTextSize(text: String?, paint: Paint?, maxWidth: Int, maxHeight: Int): Float {
        if (text.isNullOrEmpty() || null == paint) {
            return 0f
        }
        // Null or empty text or null paint gives size 0 above. The loop grows the size by 1 px until the bounds
        // reach 80% of maxWidth or 38% of maxHeight. It returns one less than the last size set,
        // and leaves the paint at that last size.
        var textSize = 1f
        paint.textSize = textSize
        val rect = Rect()
        while (true) {
            paint.getTextBounds(text, 0, text.length, rect)
            if (rect.width() >= maxWidth * 0.8 || rect.height() >= maxHeight * 0.38) {
                break
            }
            paint.textSize = ++textSize
        }
        return textSize - 1f
    }

    /**
     * 设置进度
     * @param progress
     */
    fun setProgress(progress: Int, centerText: String) {
        centerString = centerText
        // The angle is clamped to 0..360. For example, progress 25 gives 90.
        val endAngle: Float = when {
            progress < 0 -> 0f
            progress > MAX_PROGRESS -> 360f
            else -> 360f * progress / MAX_PROGRESS
        }
        // When the target angle is unchanged, no animation is started.
        mAnimator?.cancel()
        if (endAngle == mAngle) return
        // The animation starts from the current angle, so a call made mid-animation continues from
        // where the arc is now.
        val animate = ValueAnimator.ofFloat(mAngle, endAngle)
        animate.interpolator = LinearInterpolator()
        animate.duration = 1000
        animate.addUpdateListener { valueAnimator ->
            mAngle = valueAnimator.animatedValue as Float
            invalidate()
        }
        mAnimator = animate
        animate.start()
    }

    companion object {
        const val MAX_PROGRESS = 100
    }
}
