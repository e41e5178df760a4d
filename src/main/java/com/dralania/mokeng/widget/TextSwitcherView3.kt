/*
 * Rotates SocketInfo notices, each an avatar, a line of text and a red-packet image, through a
 * two-view ViewSwitcher at one-second steps. setData replaces the list and addData appends to it.
 * showNextView fills the hidden view, flips to it, advances mIndex and queues a handler message
 * that calls it again, stopping after the last item. getCurrentItem and removeItem rely on mIndex
 * pointing one past the item on screen.
 */
package com.dralania.mokeng.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.socket.SocketInfo
import java.lang.ref.WeakReference

/**
 * TextView自动轮切
 *
 */
class TextSwitcherView3 : ViewSwitcher {

    private var mIndex: Int = 0
    private val data: MutableList<SocketInfo> = mutableListOf()
    private val mHandler = SwitchHandler(this)
    private val delayTime: Long = 1000

    companion object {
        private class SwitchHandler(view: TextSwitcherView3) : Handler() {

            val view: WeakReference<TextSwitcherView3> = WeakReference(view)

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
    }

    /**
     * Must run before any data arrives. setText reads child 0 as ImageView, child 1 as TextView
     * and child 2 as ImageView of each view this layout builds.
     */
    fun setSwitcherLayout(resId: Int) {
        setFactory {
            val inflater = LayoutInflater.from(context)
            inflater.inflate(resId, null)
        }
    }

    /**
     * 设置通知消息
     */
    fun setData(newData: MutableList<SocketInfo>) {
        // Always replaces the list and restarts at 0. stopPlay cancels a tick left from the old
        // list, which showNextView would skip when newData is empty.
        mIndex = 0
        data.clear()
        data.addAll(newData)

        stopPlay()
        startPlay()
    }

    /**
     *新消息来了，添加到消息队列中
     */
    fun addData(newData: SocketInfo) {
        data.add(newData)
        if (mHandler.hasMessages(0)) return
        startPlay()
    }

    private fun setText(item: SocketInfo, next: Boolean = true) {
        if (context != null) {
            if (context is Activity) {
                if ((context as Activity).isDestroyed) return
            }
            val avatar = (this.nextView as ViewGroup).getChildAt(0) as ImageView
            val content = (this.nextView as ViewGroup).getChildAt(1) as TextView
            val redPacket = (this.nextView as ViewGroup).getChildAt(2) as ImageView
            GlideArms.with(context)
                .load(item.avatar)
                .apply(
                    RequestOptions()
                        .override(dp2px(40))
                        .transform(
                            CenterCrop(),
                            RoundedCorners(dp2px(8))
                        )
                )
                .into(avatar)
            content.text = item.message ?: item.customMessageTitle
            content.setTextColor(resources.getColor(R.color.white))
            GlideArms.with(context)
                .load(R.drawable.red_packet)
                .into(redPacket)
            // A ViewSwitcher holds two children, so the previous and the next child are the same
            // view, and showPrevious also displays the view just filled.
            if (next) {
                showNext()
            } else {
                showPrevious()
            }

        }
    }

    /**
     * 开始播放
     */
    private fun startPlay() {
        showNextView()
    }

    /**
     * 停止播放
     */
    fun stopPlay() {
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun showNextView(next: Boolean = true) {
        if (data.size <= 0) {
            return
        }
        if (mIndex >= data.size) {
            return
        }
        mHandler.removeCallbacksAndMessages(null)
        setText(data[mIndex], next)
        if (data.size > 1) {
            mIndex++
            mHandler.sendEmptyMessageDelayed(0, delayTime)
        }
    }

    fun getCurrentItem(): SocketInfo? {
        // Example: with items A and B, showing A sets mIndex to 1, so A is returned. With one
        // item, mIndex stays 0 and max keeps the index at 0.
        return if (this.data.isNotEmpty() && this.data.size >= this.mIndex) {
            this.data[Math.max(this.mIndex - 1, 0)];
        } else {
            null
        }
    }

    /**
     * 按id移除条目
     * @return 移除后是否已清空
     */
    fun removeItem(id: String): Boolean {
        for (it in data) {
            if (it.id == id) {
                // Only the first match is removed; breaking right after remove stops the for-loop
                // from stepping its iterator over the changed list, which could throw
                // ConcurrentModificationException.
                data.remove(it)
                break
            }
        }
        return if (data.isEmpty()) {
            true
        } else {
            // Jumps to the last item even when no id matched. Example: three items, one removed,
            // leaves two, so index 1 is shown, mIndex becomes 2, and the next tick stops.
            mIndex = data.size - 1
            showNextView(false)
            false
        }
    }

}
