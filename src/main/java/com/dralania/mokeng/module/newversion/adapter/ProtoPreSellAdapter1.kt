/*
 * Binds a presale list of three row kinds: studio header rows, SKU option rows and
 * reservation-time rows. It also drives the countdown text in those rows. A Handler moves
 * systemDate forward by one second every second, and each countdown is measured from that moving
 * reference time to a parsed end date. Each started timer is stored in timeMap under the TextView
 * it writes to, so rebinding a recycled view first cancels the timer that view already holds.
 * reSetTimer swaps in a new reference time, while cancelAllTimers and removeTimer stop the timers
 * and the clock.
 */
package com.dralania.mokeng.module.newversion.adapter

import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.bean.ProtoPresell
import com.dralania.mokeng.app.data.entity.bean.ProtoReserveTime
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.timeFormat
import com.dralania.mokeng.app.utils.TimeUtils
import org.simple.eventbus.EventBus
import java.util.Date

class ProtoPreSellAdapter1(data: MutableList<MultiItemEntity>, private var systemDate: Date, private val timeTv: TextView) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    /**
     * Maps each TextView to the timer that last wrote to it. It is keyed by view rather than by
     * item because recycled rows reuse views, and two timers on one view would overwrite each
     * other's text.
     */
    private val timeMap = HashMap<TextView, MyCountDownTimer?>()
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * adapter, and that thread must have one.
     */
    private val handler = Handler()
    // Advances the reference time by one second every second
    private val runnable = object : Runnable {
        override fun run() {
            // Changes the Date instance in place, so the caller that passed it in also sees it
            // advance.
            systemDate.time = systemDate.time+1000
            handler.postDelayed(this, 1000)
        }
    }

    init {
        // The clock starts when the adapter is constructed and keeps reposting itself until
        // removeTimer removes the callback.
        handler.postDelayed(runnable, 1000)
        addItemType(1, R.layout.product_activity_operate_presell_studio)
        addItemType(2, R.layout.product_activity_operate_presell_sku1)
        addItemType(3, R.layout.product_activity_operate_presell_time)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            1 -> {
                item as ProtoPresell
                helper.setText(R.id.proto_presell_item_name, item.userName)
                helper.setGone(R.id.proto_presell_item_card_auth, item.isAuth == 1)
                helper.setGone(R.id.proto_presell_item_card_express, item.expressType == 0)
                helper.setBackgroundRes(R.id.rootView, if (item.isExpanded)
                    R.drawable.shape_c_ffffff_8_top
                else
                    R.drawable.shape_c_ffffff_8)
                helper.setImageResource(R.id.proto_presell_item_change_image, if (item.isExpanded)
                    R.mipmap.ic_quantity_add
                else
                    R.mipmap.ic_quantity_reduce)
                // timeTv is one view shared by the whole list, so every studio row that is bound
                // rewrites it. Its old countdown is cancelled first so that a stale timer cannot
                // overwrite the new text.
                stopTimer(timeTv)
                if (item.state == 6) {
                    timeTv.text = "· 当前为先行预留阶段"
                } else if (item.state == 7) {
                    timeTv.text = "· 当前为定金补齐阶段"
                } else if (item.state == 5) {//预售未开始
                    timeTv.text="· ${mContext.getString(R.string.countdown_to_presale)}"
                } else if (item.state == 1) {//预售中
                    // Only state 1 counts down in the header, using the default type 0 format,
                    // which shows days when at least one day remains.
                    startTimer(item.overTime, timeTv, item.reserveEndDate)
                } else if (item.state == 0) {//预留中
                    if (item.reserveStartDate.isNullOrEmpty()) {//等待预售开始
                        timeTv.text = "· ${mContext.getString(R.string.waiting_for_presale_start)}"
                    } else {//预售开始
                        timeTv.text = "· ${mContext.getString(R.string.countdown_to_presale)}"
                    }
                } else {
                    // For any remaining state, overTime 0 shows the ended text; otherwise the
                    // header is blanked so earlier text does not linger.
                    if (item.overTime == 0) {//预售结束
                        timeTv.text = "· ${mContext.getString(R.string.presale_has_ended)}"
                    }else{
                        timeTv.text = ""
                    }
                }
                // At most the first two vip entries are shown. Each vip row is visible only while
                // the studio row is expanded, and its timer uses type 1.
                if (!item.vip.isNullOrEmpty()) {
                    helper.setGone(R.id.proto_presell_item_vip_1, item.isExpanded)
                    helper.setText(R.id.proto_presell_item_vip_1_sku, item.vip[0].skuProperties)
                    helper.getView<ImageView>(R.id.proto_presell_item_vip_1_checkbox).isSelected =
                        item.vip[0].selected
                    helper.addOnClickListener(R.id.proto_presell_item_vip_1, R.id.proto_presell_item_vip_1_checkbox)
                    startTimer(item.vip[0].overTime, helper.getView<TextView>(R.id.proto_presell_item_vip_1_time), item.vip[0].reserveOverTime,1)
                    if (item.vip.size > 1) {
                        helper.setGone(R.id.proto_presell_item_vip_2, item.isExpanded)
                        helper.setText(R.id.proto_presell_item_vip_2_sku, item.vip[1].skuProperties)
                        helper.getView<ImageView>(R.id.proto_presell_item_vip_2_checkbox).isSelected =
                            item.vip[1].selected
                        helper.addOnClickListener(R.id.proto_presell_item_vip_2, R.id.proto_presell_item_vip_2_checkbox)
                        startTimer(item.vip[1].overTime, helper.getView<TextView>(R.id.proto_presell_item_vip_2_time), item.vip[1].reserveOverTime,1)

                    } else {
                        // With a single vip entry, the second row is hidden so that a recycled
                        // view does not keep a previous item's second SKU.
                        helper.setGone(R.id.proto_presell_item_vip_2, false)
                    }
                } else {
                    helper.setGone(R.id.proto_presell_item_vip_1, false)
                    helper.setGone(R.id.proto_presell_item_vip_2, false)
                }
                helper.addOnClickListener(R.id.proto_presell_item_chat)
            }
            2 -> {
                item as Sku
                helper.setText(R.id.proto_presell_item_sku_name, item.skuProperties)
                helper.setGone(R.id.proto_presell_item_sku_vip, item.isSuperVip == 1)
                // Selection changes both the text colour and the row background, so both must be
                // set on every bind.
                helper.setTextColor(R.id.proto_presell_item_sku_name, mContext.resources.getColor(if (item.selected) R.color.black else R.color.white))
                helper.setBackgroundRes(R.id.rootView, if (item.selected) R.drawable.shape_c_fed218_8 else R.drawable.shape_c_1c1c1e_8)
            }
            3 -> {
                item as ProtoReserveTime
                val overTime = item.overTime
                // All three views count down to the same reserveStartDate, and each timer formats
                // only its own field. Only the hour timer (type 2) posts the refresh event when it
                // finishes, so a finished row sends one event rather than three.
                startTimer(overTime,  helper.getView<TextView>(R.id.proto_presell_item_hour),item.reserveStartDate, 2)//时
                startTimer(overTime,  helper.getView<TextView>(R.id.proto_presell_item_min), item.reserveStartDate, 3)//分
                startTimer(overTime,  helper.getView<TextView>(R.id.proto_presell_item_second), item.reserveStartDate, 4)//秒

            }
            else -> {
            }
        }
    }

    /**
     * Cancels any timer already on the view, then starts nothing when overTime is 0 or the end
     * date is missing. An end date at or before systemDate starts no timer.
     */
    private fun startTimer(overTime:Int,tvTime:TextView,reserveEndDate:String?, type: Int = 0) {
        stopTimer(tvTime)
        if (overTime == 0) return
        if (TextUtils.isEmpty(reserveEndDate)) return
        val date: Date = TimeUtils.string2Date(reserveEndDate, "yyyy-MM-dd HH:mm:ss")
        // Remaining milliseconds measured from the advancing systemDate. For example, an end of
        // 10:00:00 with systemDate at 09:58:30 gives 90000 ms, which starts a 90-second timer.
        val longTime = getDistanceTimeLong(systemDate, date)
        if (longTime > 0) {
            val timer = MyCountDownTimer(longTime, 1000, tvTime, type = type)
            timer.start()
            // The timer is recorded so that stopTimer and cancelAllTimers can reach it later; a
            // view that already had a timer gets its entry replaced.
            timeMap[tvTime] = timer
        }
    }

    /**
     * Cancels the timer but leaves the map entry in place; startTimer overwrites the entry when it
     * creates a new timer for the same view.
     */
    private fun stopTimer(tvTime: TextView) {
        val timer: MyCountDownTimer? = timeMap[tvTime]
        timer?.cancel()
    }

    /**
     * Returns two minus one in milliseconds. The result is positive when two is later and zero or
     * negative otherwise, and startTimer treats zero or negative as already over.
     */
    fun getDistanceTimeLong(one: Date, two: Date): Long {
        var result: Long = 0
        try {
            val time1: Long = one.time
            val time2: Long = two.time
            result = time2 - time1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
    /**
     * Cancels every stored timer and then empties the map. An exception from one cancel is
     * swallowed so the remaining timers are still cancelled.
     */
    fun cancelAllTimers() {
        val set = timeMap.entries
        val it = set.iterator()
        while (it.hasNext()) {
            try {
                val (_,value) = it.next()
                value?.cancel()
            } catch (e: Exception) {
            }
        }
        timeMap.clear()
    }
    /**
     * Stops only the one-second clock; CountDownTimers that are already running keep ticking on
     * their own.
     */
    fun removeTimer(){
        handler.removeCallbacks(runnable)
    }
    /**
     * Removing the runnable before posting it again keeps a single clock running. Two posted
     * copies would advance systemDate by two seconds every second.
     */
    fun reSetTimer(date: Date) {
        cancelAllTimers()
        removeTimer()
        systemDate = date
        handler.postDelayed(runnable,1000)
    }
    /**
     * countDownInterval is also the divisor that turns milliseconds into seconds in onTick; this
     * holds because every timer in this adapter is built with 1000.
     */
    private inner class MyCountDownTimer(millisInFuture: Long, var countDownInterval: Long, var tv: TextView, var type: Int) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            var millisUntilFinished = millisUntilFinished
            // Worked example: 90061000 ms becomes 90061 s, which gives day 1, totalHour 25, hour
            // 1, minute 1 and second 1.
            millisUntilFinished = Math.floor(millisUntilFinished.toDouble() / countDownInterval).toLong()
            val day = millisUntilFinished / (60 * 60 * 24)
            val totalHour = millisUntilFinished / (60 * 60)
            val hour = totalHour % 24
            val minute = millisUntilFinished / 60 % 60
            val second = millisUntilFinished % 60
            when (type) {
                // Type 1 shows total hours rather than the hour within the day, so the example
                // above shows 25 hours, then 1 minute and 1 second, inside the pay_remind string.
                1 -> tv.text = tv.context.getString(R.string.pay_remind, timeFormat(totalHour) + ":" + timeFormat(minute) + ":" + timeFormat(second))
                2 -> tv.text = String.format("%s", timeFormat(totalHour))
                3 -> tv.text = String.format("%s", timeFormat(minute))
                4 -> tv.text = String.format("%s", timeFormat(second))
                else -> {
                    // The default type splits off whole days and shows the hour within the day, so
                    // the example shows day 1 and hour 1 instead of 25 hours. The day part is left
                    // out when less than a day remains.
                    tv.text = if (day > 0) {
                        "· ${mContext.getString(R.string.deadline_for_deposit)} ${day}天${timeFormat(hour)}小时${timeFormat(minute)}分${timeFormat(second)}秒"
                    } else {
                        "· ${mContext.getString(R.string.deadline_for_deposit)} ${timeFormat(hour)}小时${timeFormat(minute)}分${timeFormat(second)}秒"
                    }
                }
            }
        }

        override fun onFinish() {
            // Only the hour timer of a time row triggers the refresh. It posts one second after
            // finishing, tagged TAG_TimeOverRefresh, with 2 as the payload.
            if (type == 2) {
                handler.postDelayed({
                    EventBus.getDefault().post(type, "TAG_TimeOverRefresh")
                }, 1000)
            }
        }
    }
}
