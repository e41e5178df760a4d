/*
 * Cycles through a list of VitalityRoll items in a two-child ViewSwitcher, showing an avatar and a
 * line of text for each and switching every 3 seconds with the push_up animations.
 * setSwitcherLayout must be called first so the switcher has child views; setData then starts the
 * loop. Each showNextView step fills the hidden child via setText, shows it, and posts a delayed
 * message. SwitchHandler handles that message by calling showNextView again, until stopPlay
 * removes pending messages.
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
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.VitalityRoll
import com.dralania.mokeng.widget.avatarview.CropCircleTransformation
import java.lang.ref.WeakReference

class TextSwitcherView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ViewSwitcher(context, attrs) {

    private var mIndex = 0
    private val data = ArrayList<VitalityRoll>()
    private val mHandler = SwitchHandler(this)
    private val delayTime = 3 * 1000L // 3s

    init {
        setInAnimation(context, R.anim.push_up_in)
        setOutAnimation(context, R.anim.push_up_out)
    }

    /**
     * 设置布局layout
     */
    fun setSwitcherLayout(resId: Int) {
        setFactory { LayoutInflater.from(context).inflate(resId, null) }
    }

    /**
     * mIndex is kept across calls; showNextView wraps it to 0 when it is past the new list's end.
     */
    fun setData(newData : List<VitalityRoll>) {
        data.clear()
        data.addAll(newData)
        startPlay()
    }

    private fun setText(item:VitalityRoll) {
        context?.let {
            if (context is Activity && (context as Activity).isDestroyed) return
            // The item layout must have an ImageView as child 0 and a TextView as child 1.
            var avatarView = (nextView as ViewGroup).getChildAt(0) as ImageView
            var rollView = (nextView as ViewGroup).getChildAt(1) as TextView
            GlideArms.with(context)
                .load(item.userAvatar)
                .placeholder(R.mipmap.ic_default_avatar)
                .error(R.mipmap.ic_default_avatar)
                .transform(CropCircleTransformation(context))
                .into(avatarView!!)
            rollView.text = item.rollText
            // Items of type 1 use custom_red; all others use custom_black.
            rollView.setTextColor(resources.getColor(if (item.type == 1) R.color.custom_red else R.color.custom_black))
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
        if (mIndex >= data.size) {
            mIndex = 0
        }
        // Clearing pending messages first keeps only one timer running, even when startPlay is
        // called while a switch is already scheduled.
        mHandler.removeCallbacksAndMessages(null)
        setText(data[mIndex])
        // 保证只有一个数据的时候不会因为缓存原因仍然做切换动画
        if (data.size > 1) {
            mIndex += 1
            mHandler.sendEmptyMessageDelayed(0, delayTime)
        }
    }

    companion object {

        private class SwitchHandler(view: TextSwitcherView) : Handler() {

            /**
             * The weak reference lets the view be collected while a delayed message is still
             * queued; once it is cleared, the message does nothing.
             */
            val view = WeakReference<TextSwitcherView>(view)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                view.get()?.let {
                    it.showNextView()
                }
            }
        }
    }
}
