/*
 * Lists bid records with the top row drawn in red and a single countdown toward sendTime, while
 * every other row shows a not-eligible label. The adapter holds one MyCountDownTimer bound to the
 * status TextView of the row at position 0. Binding that row starts or replaces the timer, binding
 * a recycled view that still carries it cancels it, and a sendTime of -1 stops it and shows the
 * paid label.
 */
package com.dralania.mokeng.module.auction.adapter

import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.timeFormat
import com.dralania.mokeng.app.data.entity.newversion.AuctionRecord

class AuctionRecord2Adapter(data: List<AuctionRecord>) : BaseQuickAdapter<AuctionRecord, BaseViewHolder>(R.layout.auction_item_record_self, data) {

    /**
     * Deadline in epoch seconds, since startTimer multiplies it by 1000 and compares it with
     * currentTimeMillis. -1 selects the paid label.
     */
    var sendTime: Long? = null
    /**
     * At most one timer runs at a time, and it remembers the TextView it writes to.
     */
    private var timer: MyCountDownTimer? = null

    override fun convert(helper: BaseViewHolder, item: AuctionRecord) {
        // Only adapterPosition 0, the top record, gets the red name, price and status.
        val color = mContext.resources.getColor(if (helper.adapterPosition == 0) R.color.custom_red else R.color.custom_black)

        helper.setText(R.id.auction_record_name, item.userName)
                .setText(R.id.auction_record_price, item.price)
                .setTextColor(R.id.auction_record_name, color)
                .setTextColor(R.id.auction_record_state, mContext.resources.getColor(if (helper.adapterPosition == 0) R.color.custom_red else R.color.custom_gray_light))
                .setTextColor(R.id.auction_record_price, color)
                .setTextColor(R.id.auction_record_price_unit, color)

        GlideArms.with(mContext).load(item.userAvatar)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(dp2px(4))))
                .into(helper.getView<ImageView>(R.id.auction_record_avatar))
        // When sendTime is null, startTimer returns early, so the status text keeps whatever the
        // view already showed.
        if (helper.adapterPosition == 0) {
            // a send time of -1 marks the record as already paid
            if (sendTime == null || -1L != sendTime) {
                startTimer(helper.getView(R.id.auction_record_state))
            } else {
                timer?.cancel()
                timer = null
                helper.setText(R.id.auction_record_state, R.string.paid)
            }
        } else {
            // This view may have been row 0 and still be written by the timer. Cancelling first
            // stops a later tick from overwriting the not-eligible label.
            cancelTimerFor(helper.getView(R.id.auction_record_state))
            helper.setText(R.id.auction_record_state, R.string.not_eligible)
        }
    }

    private fun cancelTimerFor(tv: TextView) {
        if (timer?.tv === tv) {
            timer?.cancel()
            timer = null
        }
    }

    /**
     * Each call cancels the previous timer and works out the remaining time from now, so rebinding
     * row 0 restarts the countdown at the right value. A deadline 1000 seconds ahead gives millis
     * 1,000,000 with a tick every second. A past deadline gives zero or less and a fixed 00:00:00.
     */
    private fun startTimer(tvTime: TextView) {
        if (sendTime == null) {
            return
        }
        timer?.cancel()
        val millis = sendTime!! * 1000 - System.currentTimeMillis()
        if (millis > 0) {
            timer = MyCountDownTimer(millis, 1000, tvTime).apply {
                start()
            }
        } else {
            tvTime.text = "00:00:00"
        }
    }

    /**
     * Writes the remaining time into tv as hours:minutes:seconds on each tick. onFinish does
     * nothing, so the text stays at the last tick's value.
     */
    private inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long, var tv: TextView) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Kept so onTick can turn milliseconds into interval counts.
         */
        var countDownInterval: Long = countDownInterval

        override fun onTick(millisUntilFinished: Long) {
            // With the 1000 ms interval this gives whole seconds. For example, 3,725,400 ms gives
            // 3725, then hour 1, minute 2 and second 5, each passed through timeFormat.
            val temp = Math.floor(millisUntilFinished.toDouble() / countDownInterval).toLong()
            val hour = temp / 3600
            val minute = temp / 60 % 60
            val second = temp % 60
            tv.text = "${hour.timeFormat()}:${minute.timeFormat()}:${second.timeFormat()}"
        }

        override fun onFinish() {
        }
    }
}
