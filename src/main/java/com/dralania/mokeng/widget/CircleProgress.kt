/*
 * Draws a circular progress indicator: a filled inner circle, a faint full ring with a rounded
 * progress arc over it, an optional centred icon, and a ripple that grows outward as it fades.
 * setProgress animates mAngle toward the new value and redraws on each frame. Once progress
 * reaches the maximum, heartBeatRunnable restarts the ripple animator through mHandler every
 * HEART_BEAT_RATE ms. The ripple animator reports back through onAnimationUpdate, which sets
 * mFraction for onDraw. Attaching and detaching the view resume or stop the heartbeat.
 */
package com.dralania.mokeng.widget

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.animation.ValueAnimator.ofFloat
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.dralania.mokeng.R
import kotlin.math.min

class CircleProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle), AnimatorUpdateListener {

    private var centerIconF: RectF = RectF() // 中间图标的绘制区域
    private var progressF: RectF = RectF() // 进度及背景用于画弧，这里需要精确定位
    private var mRadius: Float = 0f // 实心圆半径
    private var centerCirclePercent = 0.7f// 小圆占比
    private var mAngle: Float = 0f // 进度的角度
    private var mPaint = Paint() // 画笔
    private var mFraction: Float = 0f // 圆环渐变的百分比
    var mHandler: Handler? = null // 心跳效果
    /**
     * One ripple cycle moves mFraction from 0 to 1 over HEART_BEAT_RATE ms, the same as the repost
     * interval, so each beat starts as the last one ends.
     */
    private var mAnimator: ValueAnimator = ofFloat(0f, 1f).setDuration(HEART_BEAT_RATE) // 圆环渐变的动画

    private var borderWidth: Int = 0 // 边框宽度
    private var circleColor: Int = 0 // 圆的颜色
    private var progressColor: Int = 0 // 进度条颜色

    private var centerBitmap: Bitmap? = null

    private var mSweepAnimator: ValueAnimator? = null // 进度的动画

    /**
     * Reposts itself every HEART_BEAT_RATE ms until setProgress or detaching removes it.
     */
    val heartBeatRunnable: Runnable = object : Runnable {
        override fun run() {
            start()
            mHandler?.postDelayed(this, HEART_BEAT_RATE)
        }
    }

    init {
        mPaint.isAntiAlias = true
        // Handler() binds to the looper of the thread that builds the view, so heartbeat runs are
        // posted to that thread.
        mHandler = Handler()
        mFraction = 0f
        mAnimator.addUpdateListener(this)

        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress)
        // Attributes are read by index into R.styleable.CircleProgress, so these indices must
        // follow its declared order; the border defaults to 32 px.
        borderWidth = array.getDimensionPixelSize(0, 32)
        circleColor = array.getColor(2, resources.getColor(R.color.colorPrimary))
        progressColor = array.getColor(3, resources.getColor(R.color.colorPrimaryDark))
        val drawable: Drawable? = array.getDrawable(1)
        centerBitmap = drawable?.let { drawableToBitmap(it) }
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // For a 200x100 view, mRadius = min(100, 50) * 0.7 = 35.
        mRadius = (min(width / 2.0f, height / 2.0f)) * centerCirclePercent

        // 画水波纹
        mPaint.color = progressColor
        mPaint.style = Paint.Style.FILL
        mPaint.alpha = (255 - 255 * mFraction).toInt()
        // The ripple grows from mRadius to half the shorter side. In that view at mFraction 0.5,
        // its radius is 35 + (50 - 35) * 0.5 = 42.5 and its alpha is 127.
        canvas.drawCircle(width / 2.0f, height / 2.0f, mRadius + (min(width, height) / 2 - mRadius) * mFraction, mPaint)

        // 画实心圆圈
        mPaint.color = circleColor
        mPaint.alpha = 255
        canvas.drawCircle(width / 2.0f, height / 2.0f, mRadius, mPaint)

        // 画圆弧背景
        mPaint.color = progressColor
        mPaint.strokeWidth = borderWidth.toFloat()
        mPaint.style = Paint.Style.STROKE
        mPaint.alpha = 50
        if (progressF.isEmpty) {
            // Inset by half the stroke so the ring stays inside the mRadius circle; the rect is
            // filled only on the first draw that finds it empty.
            progressF.set(width / 2 - mRadius + borderWidth / 2, height / 2 - mRadius + borderWidth / 2, width / 2 + mRadius - borderWidth / 2, height / 2 + mRadius - borderWidth / 2)
        }
        canvas.drawArc(progressF, 0.0f, 360.0f, false, mPaint)

        // 画圆弧进度
        mPaint.alpha = 255
        mPaint.strokeCap = Paint.Cap.ROUND
        // Starts at the left (-180 degrees) and sweeps clockwise by mAngle, so 360 closes the
        // ring.
        canvas.drawArc(progressF, -180.0f, mAngle, false, mPaint)

        // 画正中间的icon
        centerBitmap?.let {
            if (centerIconF.isEmpty) {
                // A square of side mRadius centred in the view, cached like progressF.
                centerIconF.set(width / 2.0f - mRadius / 2, height / 2.0f - mRadius / 2, width / 2.0f + mRadius / 2, height / 2.0f + mRadius / 2)
            }
            canvas.drawBitmap(it, null, centerIconF, mPaint)
        }
    }

    /**
     * 设置进度
     * @param progress 进度小于100，表示进度百分比；不小于100，满圈后开始心跳
     */
    fun setProgress(progress: Int) {
        // Cancelling a running sweep fires its onAnimationEnd, which may post the heartbeat, so
        // the removeCallbacks below must follow this cancel.
        mSweepAnimator?.cancel()
        mAnimator.cancel() // 相当于不进行水波纹动画了
        mFraction = 0f
        mHandler?.removeCallbacks(heartBeatRunnable)

        val currentAngle = if (progress < 0) {
            0f
        } else {
            // Progress maps to degrees and is clamped: 25 gives 90, -5 gives 0, and 150 gives 360.
            if (progress > MAX_PROGRESS) 360f else progress * 360f / MAX_PROGRESS
        }

        // There is nothing to animate; at a full circle the heartbeat removed above is posted
        // again.
        if (currentAngle == mAngle) { // 处理最大值的情况
            if (currentAngle == 360f) {
                mHandler?.post(heartBeatRunnable)
            }
            return
        }

        val anim = ofFloat(mAngle, currentAngle)
        anim.interpolator = LinearInterpolator()
        // Each sweep takes 3000 ms whatever its length, and it starts from the current angle,
        // which may be partway through an earlier sweep.
        anim.duration = 3000
        anim.addUpdateListener { animation ->
            mAngle = animation.animatedValue as Float
            invalidate()
        }
        anim.addListener(object : AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                // Checks the requested progress, not the angle, so any value at or above
                // MAX_PROGRESS starts the heartbeat after the sweep.
                if (progress >= MAX_PROGRESS) {
                    mHandler?.removeCallbacks(heartBeatRunnable)
                    mHandler?.post(heartBeatRunnable)
                }
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })
        mSweepAnimator = anim
        anim.start()
    }

    /**
     * 开始心跳动画
     */
    private fun start() {
        mAnimator.start()
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the heartbeat that onDetachedFromWindow stopped, if the circle was full.
        if (mAngle == 360f) {
            mHandler?.removeCallbacks(heartBeatRunnable)
            mHandler?.post(heartBeatRunnable)
        }
    }

    override fun onDetachedFromWindow() {
        // end() jumps the arc to its target and runs onAnimationEnd, which may post the heartbeat;
        // the removal after it clears that.
        mSweepAnimator?.end()
        mHandler?.removeCallbacks(heartBeatRunnable)
        mAnimator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onAnimationUpdate(animator: ValueAnimator) {
        mFraction = animator.animatedValue as Float
        invalidate()
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        // Drawables that are not opaque need an alpha channel; opaque ones use the smaller RGB_565
        // format.
        val config = if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        // Needs a positive intrinsic width and height, since createBitmap rejects zero or negative
        // sizes.
        val bitmap = Bitmap.createBitmap(w, h, config)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    companion object {
        const val HEART_BEAT_RATE: Long = 2000
        const val MAX_PROGRESS = 100
    }
}
