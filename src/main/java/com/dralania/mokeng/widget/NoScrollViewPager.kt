/*
 * A ViewPager whose touch paging can be switched off at runtime: both touch hooks call the
 * ViewPager handling only while the flag is true, and otherwise return false so swipes are
 * ignored.
 */
package com.dralania.mokeng.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NoScrollViewPager : ViewPager {
    /**
     * Starts true, so touch paging works until setNoScroll(false) is called.
     */
    private var noScroll:Boolean = true
    constructor(context: Context?) : super(context!!) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {}
    fun setNoScroll(noScroll:Boolean) {
        this.noScroll = noScroll
    }
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return noScroll && super.onTouchEvent(event)
    }
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return noScroll && super.onInterceptTouchEvent(event)
    }
}
