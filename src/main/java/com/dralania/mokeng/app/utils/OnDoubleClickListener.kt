/*
 * Detects a double tap on a view by timing two ACTION_DOWN events and runs callback when they are
 * less than totalTime apart. count and firstClick carry state from one touch to the next. Every
 * touch event is reported as consumed, because onTouch always returns true.
 */
package com.dralania.mokeng.app.utils

import android.view.MotionEvent
import android.view.View

class OnDoubleClickListener(private val callback: () -> Unit) : View.OnTouchListener {
    private var count = 0 // 点击次数
    private var firstClick: Long = 0L
    private var secondClick = 0L
    private val totalTime = 1000 // 序列点击的间隔时间，单位：毫秒

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                count++
                if (1 == count) {
                    firstClick = System.currentTimeMillis();
                } else if (2 == count) {
                    secondClick = System.currentTimeMillis();
                    if (secondClick - firstClick < totalTime) {//两次点击间隔小于totalTime 也就是连续点击
                        callback()
                        count = 0;
                        firstClick = 0
                    } else {
                        // A second tap that comes too late counts as a new first tap, so taps at
                        // 0, 1200 and 1700 ms fire on the third one.
                        firstClick = secondClick;
                        count = 1;
                    }
                    secondClick = 0;
                }
            }
        }
        return true
    }

}
