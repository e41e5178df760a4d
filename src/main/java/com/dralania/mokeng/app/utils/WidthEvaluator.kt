/*
 * Animates a view's width by interpolating between two LayoutParams widths. It writes the result
 * into the view's own LayoutParams and returns that same object.
 */
package com.dralania.mokeng.app.utils

import android.animation.TypeEvaluator
import android.view.View
import android.view.ViewGroup.LayoutParams

/**
 * 估值器，其实就是用来控制自定义属性值动画的
 */
class WidthEvaluator(private val layoutFunction: View) : TypeEvaluator<LayoutParams> {

    override fun evaluate(
            fraction: Float,
            startValue: LayoutParams,
            endValue: LayoutParams
    ): LayoutParams {
        val layoutParams = layoutFunction.layoutParams
        layoutParams.width =
                (startValue.width + fraction * (endValue.width - startValue.width)).toInt()
        return layoutParams
    }

}
