/*
 * Binds product cards for a list. It sizes the cover image to half the screen width, toggles
 * badges, price and praise rows from the item's fields, and shows either a fixed state text or a
 * live auction countdown. A handler-driven runnable moves systemDate forward one second each
 * second, and each countdown runs from that clock to the item's end time. Countdown timers sit in
 * a map keyed by their TextView, so a recycled row cancels its old timer before it is bound again.
 * cancelAllTimers and removeTimer stop the two kinds of timer, and reSetTimer restarts everything
 * from a new server time.
 */
package com.dralania.mokeng.app.utils.commentAdapter

import android.graphics.Paint
import android.os.CountDownTimer
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.entity.newversion.CommentProduct
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.timeFormat
import com.dralania.mokeng.app.utils.FlowLayoutManager
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.decoration.FlowSpacingItemDecoration
import java.util.Date

class CommentProductAdapter(data: List<CommentProduct>, var systemDate: Date? = null) : BaseQuickAdapter<CommentProduct, BaseViewHolder>(R.layout.comment_product_item, data) {

    /**
     * Keyed by the row's state TextView, so a view reused for another item can find and cancel the
     * countdown it was showing.
     */
    private val timeMap by lazy { LinkedHashMap<TextView, MyCountDownTimer>() }
    /**
     * Created on first use; the no-argument Handler posts to the Looper of the thread that first
     * touches it.
     */
    private val handler by lazy { Handler() }

    // Advances the server time by one second every second
    private val runnable by lazy { object : Runnable {
        override fun run() {
            // This changes the Date object in place, so the instance passed to the constructor or
            // to reSetTimer moves forward too. The runnable reschedules itself only while
            // systemDate is non-null, so a null date ends the loop.
            systemDate?.let {
                it.time += 1000
                handler.postDelayed(this, 1000)
            }
        }
    } }

    /**
     * Half the screen width minus 12dp; lazy, so mContext is read on first bind instead of during
     * construction.
     */
    private val mPhotoWidth by lazy { ArmsUtils.getScreenWidth(mContext)/2- 12.dp2px() }

    init {
        // The clock starts ticking only when a server time was given; otherwise it waits for
        // reSetTimer.
        systemDate?.run {
            handler.postDelayed(runnable,1000)
        }
    }

    override fun convert(helper: BaseViewHolder, item: CommentProduct) {
        val iv = helper.getView<ImageView>(R.id.comment_product_item_pic)
        // Height follows the cover's aspect ratio, capped at 220dp. For example, width 500px and a
        // 1000x1600 cover give 800px, which at density 3 is cut to 660px. Multiplying before
        // dividing keeps the integer result precise, and missing sizes fall back to a square.
        if (item.coverHeight > 0 && item.coverWidth > 0 && mPhotoWidth > 0) {
            iv.layoutParams.width = mPhotoWidth
            iv.layoutParams.height = Math.min(mPhotoWidth * item.coverHeight / item.coverWidth, 220.dp2px())
        } else {
            iv.layoutParams.width = mPhotoWidth
            iv.layoutParams.height = mPhotoWidth
        }
        GlideArms.with(mContext)
                .load(item.coverPic)
                .thumbnail(0.1f)
                .placeholder(R.drawable.shape_c_eeeeee_8)
                .into(helper.getView<ImageView>(R.id.comment_product_item_pic))

        // setGone shows each view when its flag is true and sets it to GONE otherwise.
        helper.setGone(R.id.comment_product_item_state_image, item.sellout)
        helper.setGone(R.id.comment_product_item_new, item.isNew)
        helper.setGone(R.id.comment_product_item_shang, item.isDsl)
        // Cancels any countdown left on this recycled TextView before the row decides what to
        // show.
        stopTimer(helper.getView<TextView>(R.id.comment_product_item_state_text))
        // Fixed state text wins over the countdown. The countdown runs only when stateStr is empty
        // and endTime is set, and the view is hidden when both are empty.
        if (item.stateStr.isNullOrEmpty() && item.endTime.isNullOrEmpty()) {
            helper.setGone(R.id.comment_product_item_state_text, false)
        } else if (item.stateStr?.isNotEmpty() == true) {
            helper.setGone(R.id.comment_product_item_state_text, true)
            helper.setText(R.id.comment_product_item_state_text, item.stateStr)
        } else {
            helper.setGone(R.id.comment_product_item_state_text, true)
            val tvTime = helper.getView<TextView>(R.id.comment_product_item_state_text)
            startTimer(tvTime,item.endTime)
        }
        helper.setText(R.id.comment_product_item_content, Html.fromHtml(item.content))
        helper.setGone(R.id.comment_product_item_price_pre, item.pricePre?.isNotEmpty() == true)
        helper.setText(R.id.comment_product_item_price_pre, item.pricePre)
        helper.setText(R.id.comment_product_item_price, item.price.removeZero())
        helper.setGone(R.id.comment_product_item_price_post, item.pricePost?.isNotEmpty() == true)
        helper.setText(R.id.comment_product_item_price_post, item.pricePost)
        // Extra text shows only for non-zero types. The praise row shows for type 0, or for type 2
        // without extra, and the when below uses the same test, so the click listener is wired
        // only on visible praise rows.
        helper.setGone(R.id.comment_product_item_extra, !item.extra.isNullOrEmpty() && item.type != 0)
        helper.setText(R.id.comment_product_item_extra, item.extra)
        helper.setGone(R.id.comment_product_item_praise, (item.type ==0 || (item.type == 2 && item.extra.isNullOrEmpty())))
        when {
            item.type == 0 -> {
                helper.setText(R.id.comment_product_item_praise_tv, item.collNum.toString())
                helper.getView<View>(R.id.comment_product_item_praise_iv).isSelected = item.praise
                helper.addOnClickListener(R.id.comment_product_item_praise)
            }
            item.type == 2 && item.extra.isNullOrEmpty() -> {
                helper.setText(R.id.comment_product_item_praise_tv, item.collNum.toString())
                helper.getView<View>(R.id.comment_product_item_praise_iv).isSelected = item.praise
                helper.addOnClickListener(R.id.comment_product_item_praise)
            }
        }

        helper.setGone(R.id.comment_product_item_sale_layout,item.originPrice?.isNotEmpty() == true)
        helper.setText(R.id.comment_product_item_sale_price, item.originPrice)
        val salePrice = helper.getView<TextView>(R.id.comment_product_item_sale_price)
        // OR-ing the flag is idempotent, so repeated binds of the same view keep a single
        // strike-through.
        salePrice.paint.flags = salePrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        if (item.labelList.isNullOrEmpty()) helper.setGone(R.id.product_recommend_item_label, false)
        else {
            helper.setGone(R.id.product_recommend_item_label, true)
            val labelView = helper.getView<RecyclerView>(R.id.product_recommend_item_label)
            labelView.layoutManager = FlowLayoutManager()
            // The decoration is added once per RecyclerView; without this check, recycled rows
            // would stack spacing on every bind.
            if (labelView.itemDecorationCount == 0) labelView.addItemDecoration(FlowSpacingItemDecoration(4.dp2px()))
            labelView.adapter = LabelAdapter(item.labelList)
        }
        helper.setGone(R.id.product_recommend_item_selected, item.isSelect)

    }

    private fun startTimer(tvTime: TextView, endTime: String?) {
        // With no server clock or no end time, no countdown starts; the view stays visible and
        // keeps whatever text it had.
        val startDate = systemDate
        if (startDate == null || endTime.isNullOrEmpty()) {
            return
        }
        stopTimer(tvTime)
        // A past end time yields a non-positive diff, so no timer is created or stored.
        val endDate = TimeUtils.string2Date(endTime, "yyyy-MM-dd HH:mm:ss")
        val diff = getDistanceTimeLong(startDate, endDate)
        if (diff > 0) {
            val timer = MyCountDownTimer(diff, 1000L, tvTime)
            timer.start()
            timeMap[tvTime] = timer
        }
    }

    private fun stopTimer(tvTime: TextView) {
        // This only cancels; the entry stays in timeMap until startTimer overwrites it or
        // cancelAllTimers clears the map.
        val timer = timeMap[tvTime]
        timer?.cancel()
    }

    /**
     * Returns end minus start in milliseconds, negative when the end has passed; any exception
     * gives 0.
     */
    private fun getDistanceTimeLong(one: Date, two: Date): Long {
        var day: Long
        try {
            val time1 = one.time
            val time2 = two.time
            val diff: Long = time2 - time1
            day = diff
        } catch (e: Exception) {
            day = 0
            e.printStackTrace()
        }
        return day
    }

    private inner class MyCountDownTimer(millisInFuture: Long, var countDownInterval: Long, var tv: TextView) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Turns the remaining time into whole seconds (the interval is 1000ms), then into
            // days, hours mod 24 and minutes mod 60. For example, 90,061,000ms gives 90061s, which
            // is 1 day, 1 hour and 1 minute; seconds are not shown.
            val mS = Math.floor(millisUntilFinished.toDouble() / countDownInterval).toLong()
            val day = mS / (60 * 60 * 24)
            val hour = (mS / (60 * 60) % 24)
            val minute = (mS / 60 % 60)
            tv.text = mContext.getString(R.string.from_the_end_of_the_auction)+"${day}天${hour.timeFormat()}小时${minute.timeFormat()}分"
        }

        override fun onFinish() {

        }
    }

    /**
     * Cancels every running countdown and empties the map; the clock runnable keeps going.
     */
    fun cancelAllTimers() {
        for ((_, value) in timeMap) {
            try {
                value.cancel()
            } catch (e: Exception) {
            }
        }
        timeMap.clear()
    }

    /**
     * Stops the clock from advancing; countdowns already started keep running.
     */
    fun removeTimer(){
        handler.removeCallbacks(runnable)
    }

    /**
     * Countdowns and the pending tick stop first, so two ticks never advance the clock at once;
     * then the date is swapped and ticking restarts. Countdowns start again only when rows are
     * rebound.
     */
    fun reSetTimer(date: Date){
        cancelAllTimers()
        removeTimer()
        systemDate = date
        handler.postDelayed(runnable,1000)
    }
}
