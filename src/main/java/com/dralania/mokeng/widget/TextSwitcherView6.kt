/*
 * A ViewSwitcher that rotates through socket messages, putting each item's avatar into the first
 * child and its text into the second child of the hidden view, then animating that view in. A
 * SwitchHandler tick, posted one second after each show, calls showNextView again, which advances
 * and wraps mIndex over the shared list. A layout must be set through setSwitcherLayout before any
 * item is shown, since the next view comes from that factory.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.socket.SocketInfo
import java.lang.ref.WeakReference

/**
 * Cycles through socket messages, showing the avatar and text of each in turn.
 */
class TextSwitcherView6 : ViewSwitcher {

    /**
     * Index of the item to show next; showNextView wraps it to 0 once it reaches the list size.
     */
    private var mIndex = 0

    private val data: MutableList<SocketInfo> = mutableListOf()

    private val mHandler: SwitchHandler = SwitchHandler(this)

    private val delayTime = 1000L

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setInAnimation(context, R.anim.push_up_in)
        setOutAnimation(context, R.anim.push_up_out)
    }

    fun setSwitcherLayout(resId: Int) {
        setFactory(ViewSwitcher.ViewFactory {
            LayoutInflater.from(context).inflate(resId, null)
        })
    }

    fun setData(newData: List<SocketInfo>) {
        // Once data is held, new lists are ignored, so a later call neither replaces the items nor
        // restarts the rotation.
        if (data.isNotEmpty()) return
        mIndex = 0
        data.clear()
        data.addAll(newData)
        // Pending ticks are cleared before restarting so that only one rotation loop runs.
        stopPlay()
        startPlay()
    }

    fun isEmpty(): Boolean {
        return data.isEmpty()
    }

    fun addData(newData: SocketInfo) {
        data.add(newData)
        // A queued tick means rotation is running and will reach the new item. Otherwise play
        // restarts. For example, with one item shown and mIndex still 0, adding a second item
        // shows data[0], sets mIndex to 1 and queues a tick.
        if (mHandler.hasMessages(0))
            return
        startPlay()
    }

    private fun setText(item: SocketInfo) {
        context?.let { context ->
            if (context is Activity) {
                // Glide rejects requests tied to a destroyed Activity, so nothing is shown.
                if (context.isDestroyed) return
            }
            (nextView as ViewGroup).getChildAt(0).also {
                (nextView as ViewGroup).getChildAt(1).apply {

                    // The inflated layout must hold an ImageView at child 0 and a TextView at
                    // child 1, or these casts throw.
                    val imageView = it as ImageView
                    val textView = this as TextView

                    GlideArms.with(context)
                        .load(item.avatar)
                        .apply(
                            RequestOptions()
                                .override(28.dp2px())
                                .transform(CenterCrop(), RoundedCorners(8.dp2px()))
                        )
                        .into(imageView)

                    // When message is null, customMessageTitle is shown instead.
                    textView.text = item.message ?: item.customMessageTitle
                    textView.setTextColor(resources.getColor(R.color.custom_black))

                    (this@TextSwitcherView6).showNext()
                }
            }
        }
    }

    fun startPlay() {
        showNextView()
    }

    fun stopPlay() {
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun showNextView() {
        // An empty list shows nothing and schedules no tick.
        if (data.size <= 0) return
        if (mIndex >= data.size)
            mIndex = 0
        mHandler.removeCallbacksAndMessages(null)
        setText(data[mIndex])
        // A single item is shown once with no tick queued, so mIndex stays 0.
        if (data.size > 1) {
            mIndex++
            mHandler.sendEmptyMessageDelayed(0, delayTime)
        }
    }

    companion object {

        private class SwitchHandler(view: TextSwitcherView6) : Handler() {

            /**
             * Held weakly so queued messages do not keep the view alive; after it is collected,
             * ticks do nothing.
             */
            val view: WeakReference<TextSwitcherView6> = WeakReference(view)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                view.get()?.showNextView()
            }
        }
    }
}
