/*
 * RecyclerView that, on every touch event, finds its nearest ViewPager ancestor and asks it not to
 * intercept, so drags reach the list instead of turning pages.
 */
package com.dralania.mokeng.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

/**
 * @Desc: viewpager中的RecyclerView滑动问题
 */
class MyRecyclerView : RecyclerView {
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var parent: ViewParent = this
        do {
            // Starts at the direct parent and stops at the first ancestor that is a ViewPager.
            parent = parent.parent
        } while (parent !is ViewPager)
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
