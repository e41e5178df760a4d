/*
 * Plays a list of VitalityRoll items once in a two-child ViewSwitcher, each shown as an avatar
 * plus white text, switching every 10 seconds. setSwitcherLayout must run before setData, which
 * resets the position and starts showNextView. Each step fills the hidden child through setText,
 * shows it, and schedules the next step through SwitchHandler. After the last item's time is up,
 * the loop stops and the parent container is hidden.
 */
package com.dralania.mokeng.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.VitalityRoll
import com.dralania.mokeng.widget.avatarview.CropCircleTransformation
import java.lang.ref.WeakReference

class TextSwitcherView1 @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ViewSwitcher(context, attrs) {

    private var mIndex = 0
    private val data = ArrayList<VitalityRoll>()
    private val mHandler = SwitchHandler(this)
    private val delayTime = 10 * 1000L // 10s

    init {
        setInAnimation(context, R.anim.push_right_in)
        setOutAnimation(context, R.anim.push_left_out)
    }

    /**
     * 设置布局layout
     */
    fun setSwitcherLayout(resId: Int) {
        setFactory { LayoutInflater.from(context).inflate(resId, null) }
    }

    /**
     * Stopping and zeroing mIndex first means a new list always starts from its first item, with
     * no timer left over from the old one.
     */
    fun setData(newData : List<VitalityRoll>) {
        stopPlay()
        mIndex = 0
        data.clear()
        data.addAll(newData)
        startPlay()
    }

    private fun setText(item:VitalityRoll) {
        context?.let {
            if (context is Activity && (context as Activity).isDestroyed) return
            // Child 0 of the item layout must be an ImageView and child 1 a TextView.
            var avatarView = (nextView as ViewGroup).getChildAt(0) as ImageView
            var rollView = (nextView as ViewGroup).getChildAt(1) as TextView
            GlideArms.with(context)
                    .load(item.userAvatar)
                    .placeholder(R.mipmap.ic_default_avatar)
                    .error(R.mipmap.ic_default_avatar)
                    .transform(CropCircleTransformation(context))
                    .into(avatarView!!)
            rollView.text = item.rollText
            rollView.setTextColor(resources.getColor(R.color.custom_white))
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

    /**
     * 切换内容
     */
    private fun showNextView() {
        if (data.size <= 0) return
        // Example with three items: they show at 0, 10 and 20 seconds, and at 30 seconds mIndex is
        // 3, so the parent, which must be a ViewGroup, is hidden.
        if (mIndex >= data.size) {
            stopPlay()
            (this.parent as ViewGroup).visibility=View.GONE
            return
        }
        mHandler.removeCallbacksAndMessages(null)
        setText(data[mIndex])
        // A single item gets no timer, so it stays visible and the parent is never hidden.
        if (data.size > 1) {
            mIndex += 1
            mHandler.sendEmptyMessageDelayed(0, delayTime)
        }
    }

    companion object {

        private class SwitchHandler(view: TextSwitcherView1) : Handler() {

            /**
             * Held weakly so that a queued message does not keep the view alive.
             */
            val view = WeakReference<TextSwitcherView1>(view)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                view.get()?.let {
                    it.showNextView()
                }
            }
        }
    }
}
