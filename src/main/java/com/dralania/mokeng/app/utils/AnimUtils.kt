/*
 * Holds shared view animations, each running for DURATION milliseconds: a press-scale effect
 * driven by touch events, a slide-in or slide-out tied to visibility, and a half-turn rotation for
 * arrow icons. Each call starts its animation at once and keeps no state between calls.
 */
package com.dralania.mokeng.app.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView

object AnimUtils {

    /**
     * 动画执行时间
     */
    const val DURATION = 300L


    /**
     * 为View添加点击放大缩小动画
     */
    fun View.zoom() {
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // after the scale animation starts.
        this.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> zoom(this)
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> zoom(this, true)
            }
            false
        }
    }

    /**
     * With disZoom false the view shrinks from scale 1.0 to 0.9; with true it grows back from 0.9
     * to 1.0, so DOWN and UP/CANCEL pair into a press-and-release effect.
     */
    fun zoom(view: View, disZoom: Boolean = false) {
        AnimatorSet().apply {
            duration = DURATION
            playTogether(
                ObjectAnimator.ofFloat(view, "scaleX",
                    if (disZoom) 0.9f else 1.0f, if (disZoom) 1.0f else 0.9f),
                ObjectAnimator.ofFloat(view, "scaleY",
                    if (disZoom) 0.9f else 1.0f, if (disZoom) 1.0f else 0.9f))
            start()
        }
    }

    /**
     * 为View添加显示或者隐藏动画
     * @param isShow 是否显示
     */
    fun showOrGone(view: View, isShow: Boolean) {
        // Only a real change is animated: showing a GONE view or hiding a VISIBLE one; INVISIBLE
        // views and repeated calls do nothing.
        if (isShow && view.visibility == View.GONE || !isShow && view.visibility == View.VISIBLE) {
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, if (isShow) 2.0f else 0f,
                Animation.RELATIVE_TO_SELF, if (isShow) 0f else 2.0f)
            translateAnimation.duration = DURATION
            view.startAnimation(translateAnimation)
            view.visibility = if (isShow) View.VISIBLE else View.GONE
        }
    }

    fun rotateArrow(arrow: ImageView, flag: Boolean) {
        // flag true turns 0 to 180 degrees and false turns 180 to 360, and fillAfter keeps the
        // final angle, so alternating calls flip the arrow back and forth around its centre.
        val rotate = RotateAnimation(if (flag) 0f else 180f,
            if (flag) 180f else 360f,
            arrow.width / 2f,
            arrow.height / 2f)
        rotate.duration = DURATION
        rotate.fillAfter = true
        arrow.startAnimation(rotate)
    }
}
