/*
 * Fades ViewPager pages by distance from centre: position 0 gives alpha 1.0, position ±0.5 gives
 * 0.75, and pages one or more pages away stay at 0.5.
 */
package com.dralania.mokeng.app.utils

import android.view.View
import androidx.viewpager.widget.ViewPager

class CardTransformer : ViewPager.PageTransformer {

    companion object {
        private const val MIN_ALPHA = 0.5f
        private const val MAX_ALPHA = 1.0f
    }

    override fun transformPage(page: View, position: Float) {

        if (Math.abs(position) <= 1.0f) {
            val alpha = MIN_ALPHA + (1 - Math.abs(position)) * (MAX_ALPHA - MIN_ALPHA)
            page.alpha = alpha
        } else {
            page.alpha = MIN_ALPHA
        }
    }
}
