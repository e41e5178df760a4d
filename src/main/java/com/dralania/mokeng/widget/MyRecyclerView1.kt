/*
 * Like MyRecyclerView, but for a ViewPager nested in another ViewPager. It skips the nearest
 * ViewPager ancestor and asks the second, outer one not to intercept touches.
 */
package com.dralania.mokeng.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

/**
 * @Desc: viewpager中再套viewpager的RecyclerView触发viewpager滑动问题
 */
class MyRecyclerView1 : RecyclerView {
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
            parent = parent.parent
        } while (parent !is ViewPager)
        // This loop resumes from the inner pager found above, so the request goes to the next
        // ViewPager further up.
        do {
            parent = parent.parent
        } while (parent !is ViewPager)
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
