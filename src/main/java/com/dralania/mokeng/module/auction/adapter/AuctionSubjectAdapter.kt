/*
 * Binds auction subjects to list rows, each showing a title, a status bar and up to three auction
 * thumbnails. The status text depends on state: state 1 runs a countdown to endTime, state 0 shows
 * the formatted start time plus a reminder toggle, and any other value shows the finished label.
 * Countdowns are measured against systemDate, a server clock that the handler advances by one
 * second per second. Each countdown timer is tracked per TextView in timeMap so that a recycled
 * row can cancel it. cancelAllTimers and removeTimer stop the row timers and the clock, and
 * reSetTimer restarts the clock from a new server date.
 */
package com.dralania.mokeng.module.auction.adapter

import android.os.CountDownTimer
import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.Auction
import com.dralania.mokeng.app.data.entity.newversion.AuctionSubject
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.timeFormat
import com.dralania.mokeng.app.utils.TimeUtils
import java.util.Date

class AuctionSubjectAdapter(data: MutableList<AuctionSubject>, var systemDate: Date? = null) : BaseQuickAdapter<AuctionSubject, BaseViewHolder>(R.layout.auction_item_subject, data) {
    /**
     * Keyed by the TextView, so a recycled view's new timer replaces the old entry rather than
     * adding one; stopTimer cancels a timer but leaves its entry in the map.
     */
    private val timeMap by lazy { mutableMapOf<TextView,MyCountDownTimer>() }
    val handler by lazy { Handler() }
    // Advances the server time by one second every second
    private val runnable by lazy {
        // Mutates the shared Date in place and reschedules itself only while systemDate is
        // non-null.
        object : Runnable {
            override fun run() {
                systemDate?.let {
                    it.time += 1000
                    handler.postDelayed(this, 1000)
                }
            }
        }
    }

    /**
     * The clock starts only when a server date is supplied at construction; otherwise it waits for
     * reSetTimer.
     */
    init {
        if (systemDate!=null) {
            handler.postDelayed(runnable,1000)
        }
    }

    override fun convert(helper: BaseViewHolder, item: AuctionSubject) {
        helper.setText(R.id.auction_subject_title, item.name)
                .setBackgroundColor(R.id.auction_subject_bottom_layout,mContext.resources.getColor(if(item.state==0) R.color.custom_green else R.color.black))
                .setVisible(R.id.auction_subject_bottom_text2,item.state==0)
                .setText(R.id.auction_subject_bottom_text2,mContext.getString(if(item.isRemind==1) R.string.already_set_reminder else R.string.set_reminder))
                .addOnClickListener(R.id.auction_subject_bottom_text2)

        // Cancels any countdown still attached to this recycled view before the new item's state
        // is applied, so an old item's timer cannot overwrite the text.
        stopTimer(helper.getView<TextView>(R.id.auction_subject_bottom_text1))
        when(item.state){
            1 ->{
                // The remaining time is taken from systemDate at bind time, and the clock has been
                // advancing it, so a later rebind starts from the correct remainder.
                startTimer(helper.getView<TextView>(R.id.auction_subject_bottom_text1),item.endTime)
            }
            0 -> {
                helper.setText(R.id.auction_subject_bottom_text1,mContext.getString(R.string.acution_time_start, TimeUtils.date2String(TimeUtils.string2Date(item.startTime,"yyyy-MM-dd HH:mm:ss"),"MM月dd日 EEEE HH:mm")))
            }
            else -> {
                helper.setText(R.id.auction_subject_bottom_text1,mContext.getString(R.string.over))
            }
        }
        
        // The first slot is filled only when the list is non-empty, while slots two and three are
        // also shown or hidden by list size.
        if(item.auctionList.size>0){
            helper.setText(R.id.auction_subject_item_1_text,item.auctionList[0].name)
            GlideArms.with(mContext)
                    .load(item.auctionList[0].coverPic)
                    .apply(RequestOptions().override(dp2px(96)).transform(CenterCrop(), RoundedCorners(dp2px(8))))
                    .into(helper.getView<ImageView>(R.id.auction_subject_item_1_img))
        }

        if(item.auctionList.size>1){
            helper.setVisible(R.id.auction_subject_item_2_layout,true)
            helper.setText(R.id.auction_subject_item_2_text,item.auctionList[1].name)
            GlideArms.with(mContext)
                    .load(item.auctionList[1].coverPic)
                    .apply(RequestOptions().override(dp2px(96)).transform(CenterCrop(), RoundedCorners(dp2px(8))))
                    .into(helper.getView<ImageView>(R.id.auction_subject_item_2_img))
        }else{
            helper.setVisible(R.id.auction_subject_item_2_layout,false)
        }

        if(item.auctionList.size>2){
            helper.setVisible(R.id.auction_subject_item_3_layout,true)
            helper.setText(R.id.auction_subject_item_3_text,item.auctionList[2].name)
            GlideArms.with(mContext)
                    .load(item.auctionList[2].coverPic)
                    .apply(RequestOptions().override(dp2px(96)).transform(CenterCrop(), RoundedCorners(dp2px(8))))
                    .into(helper.getView<ImageView>(R.id.auction_subject_item_3_img))
        }else{
            helper.setVisible(R.id.auction_subject_item_3_layout,false)
        }


    }

    private fun startTimer(tvTime:TextView,endTime:String?) {
        systemDate?.let {system ->
            if (!endTime.isNullOrEmpty()) {
                stopTimer(tvTime)
                val end = TimeUtils.string2Date(endTime!!,"yyyy-MM-dd HH:mm:ss")
                // This is end minus the server time in milliseconds. A negative or zero value
                // means the auction has already ended, so no timer is started.
                val leftMillis = getDistanceTimeLong(system, end)
                if(leftMillis >0){
                    val timer = MyCountDownTimer(leftMillis, 1000, tvTime)
                    timer.start()
                    timeMap.put(tvTime,timer)
                }
            }

        }
    }

    private fun stopTimer(tvTime:TextView) {
        val timer = timeMap[tvTime]
        timer?.cancel()
    }



    private inner class MyCountDownTimer(millisInFuture: Long, var countDownInterval: Long, var tv: TextView) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // This gives whole seconds only because the interval is 1000. For example, 90,061,000
            // ms becomes 90061 s, which shows 1 day, hour 1 (25 % 24) and minute 1 (1501 % 60).
            val second = Math.floor(millisUntilFinished.toDouble() / countDownInterval).toLong()
            var day = second / (24 * 60 * 60).toLong()
            var hour = second / (60 * 60) % 24
            var minute = second / 60 % 60
            tv.setText(mContext.getString(R.string.from_the_end_of_the_auction) + day+"天"+timeFormat(hour)+"小时"+ timeFormat(minute)+"分")
        }

        override fun onFinish() {
        }
    }

    private fun getDistanceTimeLong(one: Date, two: Date): Long {
        var distance = 0L
        try {
            distance = two.time - one.time
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return distance
    }

    /**
     * Cancels and forgets every row countdown but leaves the server clock running.
     */
    fun cancelAllTimers() {
        val iterator = timeMap.entries.iterator()
        while (iterator.hasNext()){
            try {
                val item = iterator.next()
                item.value.cancel()
            } catch (e: Exception) {
            }
        }
        timeMap.clear()
    }

    fun removeTimer() {
        handler.removeCallbacks(runnable)
    }

    /**
     * Row timers are not restarted here; they restart only when rows are bound again through
     * convert.
     */
    fun reSetTimer(date: Date) {
        cancelAllTimers()
        removeTimer()
        this.systemDate = date
        handler.postDelayed(runnable,1000)
    }

}
