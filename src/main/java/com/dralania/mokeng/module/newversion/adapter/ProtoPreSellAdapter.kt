/*
 * Binds a mixed list of three row kinds, studio rows (type 1), SKU rows (type 2) and a
 * reserve-time row (type 3), and drives their countdown text. A Handler moves the shared
 * systemDate forward one second each second, and each countdown started later measures from that
 * running clock to an end-date string. Each countdown is a MyCountDownTimer stored in timeMap
 * under the TextView it writes to. Binding a view first cancels the timer already tied to it, so a
 * recycled view does not keep ticking for its old item. Owners call cancelAllTimers and
 * removeTimer to stop everything, or reSetTimer to restart from a new clock.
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
import com.dralania.mokeng.app.constant.ExpressType
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.timeFormat
import com.dralania.mokeng.app.data.entity.bean.ProtoPresell
import com.dralania.mokeng.app.data.entity.bean.ProtoReserveTime
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.data.entity.newversion.SkuVip
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.widget.SmoothCheckBox
import org.simple.eventbus.EventBus
import java.util.Date
import java.util.HashMap
import kotlin.math.floor

class ProtoPreSellAdapter(data: MutableList<MultiItemEntity>, systemDate: Date) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Holds the Date object itself, not a copy: the runnable changes its time in place, so the
     * Date passed to the constructor or to reSetTimer is advanced too.
     */
    private var systemDate = systemDate
    /**
     * One timer per TextView: startTimer overwrites the entry for a view, and stopTimer cancels a
     * timer but leaves it in the map.
     */
    private val timeMap = HashMap<TextView, MyCountDownTimer>()

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * adapter.
     */
    private val handler = Handler()

    /**
     * Self-rescheduling tick: it adds 1000 ms to systemDate and posts itself again, so the clock
     * runs until removeTimer takes it off the handler.
     */
    private val runnable = object : Runnable {
        override fun run() {
            this@ProtoPreSellAdapter.systemDate.time = this@ProtoPreSellAdapter.systemDate.time + 1000
            handler.postDelayed(this, 1000)
        }
    }

    init {
        // Building the adapter starts the clock; the first tick lands one second later.
        handler.postDelayed(runnable, 1000)
        addItemType(1, R.layout.product_activity_operate_presell_studio)
        addItemType(2, R.layout.product_activity_operate_presell_sku)
        addItemType(3, R.layout.product_activity_operate_presell_time)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // The branch values match the item types registered in init, and each branch casts the
        // item to the bean used for that type.
        when (helper.itemViewType) {
            1 -> {
                val presell = item as ProtoPresell
                helper.setText(R.id.proto_presell_item_name, presell.userName)
                helper.setGone(R.id.proto_presell_item_card_auth, presell.isAuth == 1)
                helper.setGone(R.id.proto_presell_item_card_express, presell.expressType == ExpressType.FreePostage)
                // The badge row is toggled on when either the auth badge or the free-postage badge
                // applies.
                helper.setGone(R.id.proto_presell_item_card_layout, presell.isAuth == 1 || presell.expressType == ExpressType.FreePostage)
                helper.setGone(R.id.proto_presell_item_tips, presell.isExpanded)
                helper.setGone(R.id.proto_presell_item_transfer_tips, presell.isExpanded && presell.isTransfer == 0)
                helper.setText(R.id.proto_presell_item_transfer_tips, presell.subTitle)
                helper.setBackgroundRes(com.ixvavik.oqsl.R.id.rootView, if (presell.isExpanded) R.drawable.shape_c_ffffff_8_top else R.drawable.shape_c_ffffff_8)
                helper.setImageResource(R.id.proto_presell_item_change_image, if (presell.isExpanded) R.mipmap.ic_quantity_add else R.mipmap.ic_quantity_reduce)

                helper.getView<TextView>(R.id.proto_presell_item_tips).apply {
                    // Cancels any timer left on this recycled view before a fixed label is
                    // written, so an old countdown cannot overwrite it.
                    stopTimer(this)
                    if (presell.state == 6) {
                        helper.setText(R.id.proto_presell_item_tips, "· 当前为先行预留阶段")
                    } else if (presell.state == 7) {
                        helper.setText(R.id.proto_presell_item_tips, "· 当前为定金补齐阶段")
                    } else {
                        if (presell.state == 5) {
                            helper.setText(R.id.proto_presell_item_tips, "· ${mContext.getString(R.string.countdown_to_presale)}")
                        } else {
                            if (presell.state == 1) {
                                // State 1 is the only state that runs a countdown here, using the
                                // default type 0 format. If startTimer returns early, this branch
                                // writes no text.
                                startTimer(presell.overTime, this, presell.reserveEndDate)
                            } else {
                                if (presell.state == 0) {
                                    // In state 0, the label depends only on whether a start date
                                    // is present.
                                    if (presell.reserveStartDate.isNullOrEmpty()) {
                                        helper.setText(R.id.proto_presell_item_tips, "· ${mContext.getString(R.string.waiting_for_presale_start)}")
                                    } else {
                                        helper.setText(R.id.proto_presell_item_tips, "· ${mContext.getString(R.string.countdown_to_presale)}")
                                    }
                                } else {
                                    // In every other state, overTime 0 shows the ended label and
                                    // any other value clears the text.
                                    if (presell.overTime == 0) {
                                        helper.setText(R.id.proto_presell_item_tips, "· ${mContext.getString(R.string.presale_has_ended)}")
                                    } else {
                                        helper.setText(R.id.proto_presell_item_tips, "")
                                    }
                                }
                            }
                        }
                    }
                }

                // A null or empty vip list turns both VIP rows off.
                if (presell.vip.isNullOrEmpty()) {
                    helper.setGone(R.id.proto_presell_item_vip_1, false)
                    helper.setGone(R.id.proto_presell_item_vip_2, false)
                } else {
                    if (presell.vip!!.isNotEmpty()) {
                        helper.setGone(R.id.proto_presell_item_vip_1, presell.isExpanded)
                        helper.setText(R.id.proto_presell_item_vip_1_sku, presell.vip!![0].skuProperties)
                        helper.getView<ImageView>(R.id.proto_presell_item_vip_1_checkbox).isSelected = presell.vip!![0].selected
                        helper.addOnClickListener(R.id.proto_presell_item_vip_1, R.id.proto_presell_item_vip_1_checkbox)
                        // Type 1 shows total hours:minutes:seconds inside the pay_remind string,
                        // with reserveOverTime as the end date.
                        startTimer(presell.vip!![0].overTime, helper.getView(R.id.proto_presell_item_vip_1_time), presell.vip!![0].reserveOverTime, 1)

                        // Only the first two VIP entries get a row; later entries are not shown.
                        if (presell.vip!!.size > 1) {
                            helper.setGone(R.id.proto_presell_item_vip_2, presell.isExpanded)
                            helper.setText(R.id.proto_presell_item_vip_2_sku, presell.vip!![1].skuProperties)
                            helper.getView<ImageView>(R.id.proto_presell_item_vip_2_checkbox).isSelected = presell.vip!![1].selected
                            helper.addOnClickListener(R.id.proto_presell_item_vip_2, R.id.proto_presell_item_vip_2_checkbox)
                            startTimer(presell.vip!![1].overTime, helper.getView(R.id.proto_presell_item_vip_2_time), presell.vip!![1].reserveOverTime, 1)
                        } else {
                            helper.setGone(R.id.proto_presell_item_vip_2, false)
                        }
                    }
                }

                helper.addOnClickListener(R.id.proto_presell_item_chat)
            }
            2 -> {
                val sku = item as Sku
                helper.setText(R.id.proto_presell_item_sku_name, sku.skuProperties)
                helper.setGone(R.id.proto_presell_item_sku_vip, sku.isSuperVip == 1)
                helper.setText(R.id.proto_presell_item_price, "${mContext.getString(R.string.full_amount)} ¥${sku.price.toString().removeZero()}")
                helper.setText(R.id.proto_presell_item_price_reserve, "${sku.reservePrice.toString().removeZero()}")

                // The deposit label prefix follows the SKU state: fixed labels for states 6 and 7,
                // and the deposit_unit resource for any other state.
                val reserverKey = when (sku.state) {
                    6 -> {
                        "预留金¥"
                    }
                    7 -> {
                        "定金补齐¥"
                    }
                    else -> {
                        mContext.resources.getString(R.string.deposit_unit)
                    }
                }
                helper.setText(R.id.proto_presell_item_price_reserve_pre, "$reserverKey")

                //选中
                helper.setGone(R.id.proto_presell_item_sku_line, !sku.last)
                helper.setBackgroundRes(com.ixvavik.oqsl.R.id.rootView, if (sku.last) {
                    if (sku.selected) R.drawable.shape_c_000000_8_bottom_03 else R.drawable.shape_c_ffffff_8_bottom
                } else {
                    if (sku.selected) R.color.black_alpha06 else R.color.custom_gray_bg
                })
                //切换状态
                val check = helper.getView<SmoothCheckBox>(R.id.proto_presell_item_sku_check)
                // The second argument is true when the SKU is selected or when the recycled box
                // was already checked.
                check.setChecked(sku.selected, sku.selected || check.isChecked)
            }
            3 -> {
                val time = item as ProtoReserveTime
                // Three separate timers share one end date; types 2, 3 and 4 each write one field
                // (hours, minutes, seconds) to its own view.
                startTimer(time.overTime, helper.getView(R.id.proto_presell_item_hour), time.reserveStartDate, 2)
                startTimer(time.overTime, helper.getView(R.id.proto_presell_item_min), time.reserveStartDate, 3)
                startTimer(time.overTime, helper.getView(R.id.proto_presell_item_second), time.reserveStartDate, 4)
            }
        }
    }

    /**
     * The overTime argument only gates the start. The timer's length comes from the gap between
     * the running systemDate and the parsed end date.
     */
    private fun startTimer(overTime: Int, tvTime: TextView, reserveEndDate: String?, type: Int = 0) {
        stopTimer(tvTime)
        // An overTime of 0 means no countdown applies, so no new timer is started on the view.
        if (overTime == 0) return
        if (TextUtils.isEmpty(reserveEndDate)) return
        val systemTime = systemDate
        val endTime = TimeUtils.string2Date(reserveEndDate, "yyyy-MM-dd HH:mm:ss")
        // For example, systemDate 10:00:00 and end 10:01:30 give 90000 ms, so the countdown runs
        // for 90 seconds; an end date already past gives a value of 0 or less, and no timer
        // starts.
        val overTime = getDistanceTimeLong(systemTime, endTime)
        if (overTime > 0) {
            MyCountDownTimer(overTime, 1000, tvTime, type).apply {
                timeMap.put(tvTime, this)
                start() //开始计时
            }
        }
    }

    private fun stopTimer(tvTime: TextView) {
        timeMap[tvTime]?.cancel()
    }

    /**
     * Returns the milliseconds from one to two, negative when two is earlier. If the subtraction
     * throws, the error is printed and 0 is returned.
     */
    private fun getDistanceTimeLong(one: Date, two: Date): Long {
        var time = 0L
        try {
            time = two.time - one.time
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return time
    }

    /**
     * Cancels each stored timer, ignoring any exception, then empties the map. The systemDate
     * clock keeps running.
     */
    fun cancelAllTimers() {
        for ((_, timer) in timeMap) {
            try {
                timer.cancel()
            } catch (e: Exception) {
            }
        }
        timeMap.clear()
    }

    /**
     * Stops the one-second clock only; countdown timers already running are not affected.
     */
    fun removeTimer(){
        handler.removeCallbacks(runnable)
    }

    /**
     * The clock is removed before it is posted again; otherwise two runnables would each add a
     * second per tick and the clock would run at double speed.
     */
    fun reSetTimer(date: Date){
        cancelAllTimers()
        removeTimer()
        systemDate = date
        handler.postDelayed(runnable, 1000)
    }

    /**
     * Counts down from the computed gap and writes into one TextView in the format chosen by type.
     */
    private inner class MyCountDownTimer : CountDownTimer {

        var countDownInterval: Long = 0
        lateinit var tv: TextView
        var type = 0

        constructor(millisInFuture: Long, countDownInterval: Long, tv: TextView, type: Int) : super(millisInFuture, countDownInterval) {
            this.countDownInterval = countDownInterval
            this.tv = tv
            this.type = type
        }

        override fun onTick(p0: Long) {
            val time: Long
            val day: Long
            val hour: Long
            val min: Long
            val sec: Long
            //转化成秒
            time = floor(p0.toDouble() / countDownInterval).toLong()
            day = time / (24 * 60 * 60)
            hour = time / 3600 % 24
            min = time / 60 % 60
            sec = time % 60

            when (type) {
                2 -> {
                    // Type 2 shows total hours without the modulo, so 90061 seconds shows 25
                    // rather than 1.
                    tv.text = timeFormat(time / 3600)
                }
                3 -> {
                    tv.text = timeFormat(min)
                }
                4 -> {
                    tv.text = timeFormat(sec)
                }
                1 -> {
                    tv.text = tv.context.getString(R.string.pay_remind, "${timeFormat(time / 3600)}:${timeFormat(min)}:${timeFormat(sec)}")
                }
                else -> {
                    // Type 0 adds a day count only when at least one full day remains.
                    tv.text = if (day > 0) {
                        "· ${mContext.getString(R.string.deadline_for_deposit)} ${day}天${timeFormat(hour)}小时${timeFormat(min)}分${timeFormat(sec)}秒"
                    } else {
                        "· ${mContext.getString(R.string.deadline_for_deposit)} ${timeFormat(hour)}小时${timeFormat(min)}分${timeFormat(sec)}秒"
                    }
                }
            }
        }

        override fun onFinish() {
            // Only the hours timer of the reserve-time row posts the refresh event, one second
            // after it finishes, so its three timers raise one event rather than three.
            if (type == 2) {
                handler.postDelayed({
                    //刷新倒计时，更新列表
                    EventBus.getDefault().post(type, "TAG_TimeOverRefresh")
                }, 1000)
            }
        }
    }
}
