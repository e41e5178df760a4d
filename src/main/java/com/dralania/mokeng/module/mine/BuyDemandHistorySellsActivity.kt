/*
 * Shows the detail of one buy-demand order, which the ARouter injector has placed in orderInfo
 * before initData runs. initData closes the screen if no order arrived, fills the product, price,
 * payment and deposit views, and then chooses a layout by the order's state. For state 2 it starts
 * a one-second RxJava countdown that writes the remaining time into the first title view. The
 * timer is kept in countDownTimer, so it can be cancelled when a new one starts, when the view is
 * gone, when the time runs out, or when the activity is destroyed.
 */
package com.dralania.mokeng.module.mine

import android.os.Bundle
import android.view.View
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.TimeUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.product_activity_buy_demand_sells.*
import java.util.concurrent.TimeUnit
import kotlin.math.max

class BuyDemandHistorySellsActivity : MySupportActivity<IPresenter>() {
    /**
     * Set only by the injector; reading it before then throws, hence the isInitialized guard.
     */
    lateinit var orderInfo: BuyDemandOrder
    override fun initView(savedInstanceState: Bundle?) =
        R.layout.product_activity_buy_demand_sells

    override fun initData(savedInstanceState: Bundle?) {
        if (!::orderInfo.isInitialized) {
            finish()
            return
        }
        header_left.setOnClickListener { finish() }
        header_title.text = getString(R.string.order_detail)
        buy_demand_history_item_name.text = orderInfo.name
        buy_demand_history_item_sku.text = orderInfo.skuProperties
        buy_demand_history_item_price.text = "求购价：" + "¥" + orderInfo.price.removeZero()
        GlideArms.with(activity)
            .load(orderInfo.coverPic)
            .into(buy_demand_history_item_avatar)
        // A paymentType of 0 gets the first label, and any other value gets the second.
        buy_demand_history_paymethod.text = if (orderInfo.paymentType == 0) "支付宝" else "微信"
        buy_demand_history_price.text = "¥" + orderInfo.price.removeZero()
        buy_demand_history_price_real.text = orderInfo.targetRealMoney.removeZero()
        buy_demand_history_bond.text = "保证金：¥" + orderInfo.bondPrice.removeZero()
        // States 3 and 5 share one layout, and any other state closes the screen after its fields
        // have been filled.
        when (orderInfo.state) {
            2 -> {
                // The deadline is compared in seconds; a deadline 1000 s ahead gives timeLeft 1000
                // and starts a 1000-second countdown.
                val timeLeft =
                    orderInfo.supplementOverTimeStamp - System.currentTimeMillis() / 1000
                // If the deadline has already passed, no timer runs and the first title keeps its
                // layout text.
                if (timeLeft > 0) {
                    time(timeLeft.toInt())
                }
                buy_demand_history_title2.text = "你已同意求购价格，买家需要在48小时内完成付款\n逾期将扣除保证金，保证金将发放到你的余额"
                buy_demand_history_bond_layout.visibility = View.GONE
                buy_demand_history_info_layout.visibility = View.VISIBLE
            }
            3, 5 -> {
                buy_demand_history_title1.text = "买家已关闭交易"
                buy_demand_history_title2.text = "保证金已发放到余额"
                buy_demand_history_bond_layout.visibility = View.VISIBLE
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * Holds the running countdown so that it can be disposed; it is null when no countdown is
     * running.
     */
    private var countDownTimer: Disposable? = null
    /**
     * interval emits 0, 1, 2… every second, starting at once. With leftTime 3, ticks 0 to 3 show
     * 3, 2, 1 and 0 seconds, and tick 4 shows 0 and then disposes.
     */
    fun time(leftTime: Int) {
        // Cancels any earlier countdown first, so that at most one timer writes to the view.
        closeCountDownTimer()
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The synthetic view lookup yields null once the view is gone, so the timer stops
                // itself instead of updating a dead screen.
                if (buy_demand_history_title1 == null) {
                    closeCountDownTimer()
                    return@subscribe
                }
                buy_demand_history_title1?.text = TimeUtils.formatTime1(
                    max(leftTime - it, 0L) * 1000L
                )
                if (it > leftTime) {
                    closeCountDownTimer()
                }
            }
    }

    /**
     * Calling this again is harmless; it disposes the timer only if it is still live and always
     * clears the reference.
     */
    fun closeCountDownTimer() {
        if (null != countDownTimer) {
            if (countDownTimer?.isDisposed == false) {
                countDownTimer?.dispose()
            }
            countDownTimer = null
        }
    }

    /**
     * Disposing here stops ticks from arriving after the activity has ended.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeCountDownTimer()
    }
}
