/*
 * Animates a view's height: each frame writes the interpolated height into that view's own
 * LayoutParams and returns them; start 100, end 300 and fraction 0.25 give 150.
 */
package com.dralania.mokeng.app.utils

import android.animation.TypeEvaluator
import android.view.View
import android.view.ViewGroup

/**
 * 监听View的LayoutParams高度
 */
class HeightEvaluator(private val layoutFunction: View) : TypeEvaluator<ViewGroup.LayoutParams> {

    override fun evaluate(fraction: Float, startValue: ViewGroup.LayoutParams, endValue: ViewGroup.LayoutParams): ViewGroup.LayoutParams {

        return layoutFunction.layoutParams.apply {
            height = (startValue.height + fraction * (endValue.height - startValue.height)).toInt()
        }
    }


}
