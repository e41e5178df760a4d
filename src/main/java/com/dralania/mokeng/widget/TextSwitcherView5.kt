/*
 * Loops a list of plain strings through a two-view ViewSwitcher, changing every three seconds and
 * wrapping back to the first string after the last. The child layout is fixed in the constructor,
 * so setData alone starts playback. A handler message re-enters showNextView after each display
 * until stopPlay clears it.
 */
package com.dralania.mokeng.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewSwitcher
import com.dralania.mokeng.R
import java.lang.ref.WeakReference

/**
 * TextView自动轮切
 *
 */
class TextSwitcherView5 : ViewSwitcher {

    private var mIndex: Int = 0
    private val data: MutableList<String> = mutableListOf()
    private val mHandler = SwitchHandler(this)
    private val delayTime: Long = 3000

    companion object {
        private class SwitchHandler(view: TextSwitcherView5) : Handler() {

            /**
             * Weak reference: a queued message does not keep the view alive, and it does nothing
             * once the view is collected.
             */
            val view: WeakReference<TextSwitcherView5> = WeakReference(view)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val v = view.get()
                v?.let {
                    v.showNextView()
                }
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        setInAnimation(context, R.anim.push_up_in)
        setOutAnimation(context, R.anim.push_up_out)
        setFactory {
            val inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.item_switcher_view3, null)
        }
    }

    /**
     * 设置通知消息
     */
    fun setData(newData: MutableList<String>) {
        // Only the first non-empty list is used; later calls leave the running loop unchanged.
        if (data.isNotEmpty()) return

        mIndex = 0
        data.clear()
        data.addAll(newData)

        stopPlay()
        startPlay()
    }

    private fun setText(item: String) {
        if (context != null) {
            if (context is Activity) {
                if ((context as Activity).isDestroyed) return
            }
            // The layout's root must be a ViewGroup whose first child is the TextView.
            val content = (this.nextView as ViewGroup).getChildAt(0) as TextView
            content.text = item
            content.setTextColor(resources.getColor(R.color.white))
            showNext()
        }
    }

    /**
     * 开始播放
     */
    fun startPlay() {
        showNextView()
    }

    /**
     * 停止播放
     */
    fun stopPlay() {
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun showNextView() {
        if (data.size <= 0) {
            return
        }
        // Example: three strings show 0, 1 and 2, then mIndex 3 resets here to 0, so the loop runs
        // until stopPlay. A single string is shown once, with no tick queued.
        if (mIndex >= data.size) {
            mIndex = 0
        }
        mHandler.removeCallbacksAndMessages(null)
        setText(data[mIndex])
        if (data.size > 1) {
            mIndex++
            mHandler.sendEmptyMessageDelayed(0, delayTime)
        }
    }

}
