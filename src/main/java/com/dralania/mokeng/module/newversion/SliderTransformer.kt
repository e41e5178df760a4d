package com.dralania.mokeng.module.newversion

import android.view.View
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Stacks the next pages of a ViewPager2 behind the current one: each following page is pulled
 * back over the current page, drawn smaller and fainter. Only the first [offscreenPageLimit] - 1
 * following pages are stacked; the current page fades out as it leaves to the left.
 */
class SliderTransformer(private val offscreenPageLimit: Int) : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // Pages nearer the current one are drawn on top.
        ViewCompat.setElevation(page, -abs(position))
        when {
            position <= 0f -> {
                page.translationX = 0f
                page.scaleX = 1f
                page.scaleY = 1f
                page.alpha = 1f + position
            }
            position <= offscreenPageLimit - 1 -> {
                val scale = 1f - SCALE_FACTOR * position
                page.scaleX = scale
                page.scaleY = scale
                page.translationX = -(page.width / TRANSLATION_FACTOR) * position
                page.alpha = 1f - ALPHA_FACTOR * position
            }
            else -> {
                page.translationX = 0f
                page.scaleX = 1f
                page.scaleY = 1f
                page.alpha = 0f
            }
        }
    }

    companion object {
        private const val SCALE_FACTOR = 0.14f
        private const val ALPHA_FACTOR = 0.3f
        private const val TRANSLATION_FACTOR = 1.2f
    }
}
