/*
 * Shows one buy-demand order passed in as orderInfo and lets the user act on it according to its
 * state. initData checks that the order was injected, wires the cancel button and the three bottom
 * buttons, then draws the screen via updateUI. Give-up and reload requests go through
 * ProductService and end in the subscriber classes, which call refresh or updateUI back on this
 * activity, so orderInfo is the state they all share. In state 2 an Rx interval counts down to the
 * payment deadline; it is closed before each redraw and on destroy.
 */
package com.dralania.mokeng.module.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.event.newversion.BuyDemandRefreshEvent
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.product_activity_buy_demand_order.*
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit
import kotlin.math.max

class BuyDemandHistoryActivity: MySupportActivity<IPresenter>() {
    /**
     * Countdown started by time(); null when none runs, so closeCountDownTimer can be called at
     * any point.
     */
    private var countDownTimer: Disposable?=null
    // Filled in by BuyDemandHistoryActivity$$ARouter$$Autowired from the "KEY_OBJECT" extra
    lateinit var orderInfo: BuyDemandOrder
    /**
     * True until the first onResume, which skips refresh because initData has already drawn the
     * passed-in order.
     */
    var first = true

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.product_activity_buy_demand_order

    @SuppressLint("CheckResult")
    override fun initData(savedInstanceState: Bundle?) {
        // Without an injected order nothing below could read orderInfo, so the screen closes at
        // once.
        if (!this::orderInfo.isInitialized){
            finish()
            return
        }
        header_left.setOnClickListener { finish() }
        header_title.text = getString(R.string.order_detail)
        // The cancel button is only made visible in state 1; confirming sends the same
        // buyDemandOrderGiveUp request as the state-2 path, and BuyDemandCancelSubscriber reloads
        // the order afterwards.
        buy_demand_history_cancel.setOnClickListener {
            MessageDialog.Builder(activity)
                .setMessage("确认不再出价该商品？")
                .setListener {
                    repositoryManager.obtainRetrofitService(ProductService::class.java)
                        .buyDemandOrderGiveUp(orderInfo.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLifecycleUtils.bindToLifecycle(this))
                        .subscribe(BuyDemandCancelSubscriber( this, activity, errorHandler))
                }
                .show()
        }
        // The first button's action depends on state: in 1 it buys from the cheapest listing, in 2
        // it gives up the accepted order; other states hide it, and no branch runs for them.
        buy_demand_history_bottom_btn1.setOnClickListener {
            if (orderInfo.state == 1) {
                // "-" marks that no sell listing exists, so there is no minSellPid to open.
                if (orderInfo.minSellPrice =="-"){
                    showToast(this,"该商品暂无上架订单")
                    return@setOnClickListener
                }
                PageUtils.transAndSpotOrder(activity,orderInfo.minSellPid)
            } else if (orderInfo.state == 2) {
                // Giving up after the seller agreed costs the deposit, hence the confirmation
                // dialog before the request.
                MessageDialog.Builder(activity)
                    .setMessage("卖家已同意求购价格，不买将扣除保证金\n确认不买此订单？")
                    .setListener {
                        repositoryManager.obtainRetrofitService(ProductService::class.java)
                            .buyDemandOrderGiveUp(orderInfo.id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(RxLifecycleUtils.bindToLifecycle(this))
                            .subscribe(BuyDemandGiveUpSubscriber( this, activity, errorHandler))
                    }.show()
            }
        }
        // In state 1 this opens the bid-adjust page, with a separate route for type 2; in state 2
        // it opens payment with the whole order passed as "KEY_OBJECT".
        buy_demand_history_bottom_btn2.setOnClickListener {
            if (orderInfo.state == 1) {
                if (orderInfo.type == 2) {
                    ARouter.getInstance().build("/PAGE/blindBox/card/buy")
                        .withString("KEY_ID", orderInfo.skuId)
                        .withString("KEY_ATTACH", orderInfo.id)
                        .navigation(activity, LoginNavigationCallbackImpl())
                } else {
                    ARouter.getInstance().build("/PAGE/prssoduct/buydemand/ready")
                        .withString("KEY_ID", orderInfo.skuId)
                        .withString("KEY_ATTACH", orderInfo.id)
                        .withInt("KEY_TYPE", orderInfo.type)
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
            } else if (orderInfo.state == 2) {
                ARouter.getInstance().build("/PAGE/buymemand/order")
                    .withObject("KEY_OBJECT", orderInfo)
                    .navigation(activity, LoginNavigationCallbackImpl())
            }
        }
        // Only made visible in state 6; opens the resulting order by orderId.
        buy_demand_history_bottom_btn3.setOnClickListener {
            ARouter.getInstance().build("/PAGE/order/detail")
                .withString("KEY_ID", orderInfo.orderId)
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        updateUI()
    }

    override fun onResume() {
        super.onResume()
        // Coming back from the buy, bid or pay pages reloads the order so the shown state is
        // current.
        if (!first) refresh()
        first = false
    }

    @SuppressLint("CheckResult")
    internal fun refresh() {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .buyDemandOrder(orderInfo.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(BuyDemandRefreshSubscriber( this, activity, errorHandler))
    }

    /**
     * Runs after initData and after each refresh; views a state branch does not touch keep their
     * earlier value, e.g. btn3 is only set visible in state 6 and only hidden below for type 2.
     */
    internal fun updateUI() {
        buy_demand_history_item_name.text = orderInfo.name
        buy_demand_history_item_sku.text = orderInfo.skuProperties
        buy_demand_history_item_price.text = "求购价：¥" + removeZero(orderInfo.price)
        GlideArms.with(activity).load(orderInfo.coverPic).into(buy_demand_history_item_avatar)
        // A null or empty overTimeStr hides the line instead of showing a blank label.
        buy_demand_history_left_time.visibility = if(orderInfo.overTimeStr.isNullOrEmpty()) View.GONE else View.VISIBLE
        buy_demand_history_left_time.text = orderInfo.overTimeStr
        buy_demand_history_bond.text =
            "${if (orderInfo.type == 2) "实付总额" else "保证金"}：¥${removeZero(if (orderInfo.type == 2) orderInfo.price else orderInfo.bondPrice)}"
        order_detail_order_pay_type.text = "交易方式：余额"
        order_detail_order_create_time.text = "下单时间：" + orderInfo.createDateTimeStr

        // Stops any countdown from an earlier draw so that only state 2 with time left runs one.
        closeCountDownTimer()
        // By the texts set, 0 and 4 close with the deposit returned, 1 is bidding, 2 is
        // seller-accepted awaiting payment, 3 and 5 close with the deposit kept, and 6 is a
        // completed trade; any other value changes none of these views.
        when (orderInfo.state) {
            0, 4 -> {
                buy_demand_history_title1.text = "交易关闭"
                buy_demand_history_title2.text = "保证金已退回余额"
                buy_demand_history_bond_status.text = "已退回"
                buy_demand_history_bottom_btn1.visibility = View.GONE
                buy_demand_history_bottom_btn2.visibility = View.GONE
                buy_demand_history_cancel.visibility = View.GONE
            }
            1 -> {
                buy_demand_history_title1.text = "求购中"
                buy_demand_history_title2.text = "卖家同意出售后，你需要在48小时内完成付款"
                buy_demand_history_bond_status.text = "已支付"
                buy_demand_history_bottom_btn1.visibility = View.VISIBLE
                buy_demand_history_bottom_btn2.visibility = View.VISIBLE
                buy_demand_history_cancel.visibility = View.VISIBLE
                buy_demand_history_bottom_btn1_text1.text = "购买"
                buy_demand_history_bottom_btn1_text2.visibility = View.VISIBLE
                buy_demand_history_bottom_btn1_text2.text = "最低售价：¥${orderInfo.minSellPrice}"
                buy_demand_history_bottom_btn2_text1.text = "调价"
                buy_demand_history_bottom_btn2_text2.visibility = View.VISIBLE
                buy_demand_history_bottom_btn2_text2.text = "最高求购价：¥${orderInfo.maxSellPrice}"
            }
            2 -> {
                // Seconds left until the payment deadline
                val l = orderInfo.supplementOverTimeStamp - System.currentTimeMillis() / 1000
                // Once the deadline has passed no timer starts, and title1 keeps whatever text it
                // had before.
                if (l>0) time(l.toInt())
                buy_demand_history_title2.text = "卖家已同意求购价格\n你需要在48小时内完成付款，逾期将扣除保证金"
                buy_demand_history_bond_status.text = "已支付"
                buy_demand_history_bottom_btn1.visibility = View.VISIBLE
                buy_demand_history_bottom_btn2.visibility = View.VISIBLE
                buy_demand_history_cancel.visibility = View.GONE
                buy_demand_history_bottom_btn1_text1.text = "不买了"
                buy_demand_history_bottom_btn1_text2.visibility = View.GONE
                buy_demand_history_bottom_btn2_text1.text = "去支付"
                buy_demand_history_bottom_btn2_text2.visibility = View.GONE
            }
            3,5 -> {
                buy_demand_history_title1.text = "交易关闭"
                buy_demand_history_title2.text = "卖家同意求购价格后未完成付款\n保证金已扣除"
                buy_demand_history_bond_status.text = "已扣除"
                buy_demand_history_bottom_btn1.visibility = View.GONE
                buy_demand_history_bottom_btn2.visibility = View.GONE
                buy_demand_history_cancel.visibility = View.GONE
            }
            6 -> {
                buy_demand_history_title1.text = "交易成功"
                buy_demand_history_title2.text = "保证金已抵扣"
                buy_demand_history_bond_status.text = if (orderInfo.type==2) "已支付" else "已抵扣"
                buy_demand_history_bottom_btn1.visibility = View.GONE
                buy_demand_history_bottom_btn2.visibility = View.GONE
                buy_demand_history_bottom_btn3.visibility = View.VISIBLE
                buy_demand_history_cancel.visibility = View.GONE
            }
        }
        // Type 2 orders hide the subtitle, the first button and the order-detail button whatever
        // the state.
        if (orderInfo.type==2){
            buy_demand_history_title2.visibility = View.GONE
            buy_demand_history_bottom_btn1.visibility = View.GONE
            buy_demand_history_bottom_btn3.visibility = View.GONE
        }
    }

    /**
     * Counts down leftTime seconds into title1, one tick per second starting immediately on tick
     * 0.
     */
    fun time(leftTime: Int){
        closeCountDownTimer()
        countDownTimer = Observable.interval(0,1,TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Once the view can no longer be found, the tick stops the timer instead of
                // updating it.
                if (buy_demand_history_title1 == null){
                    closeCountDownTimer()
                    return@subscribe
                }
                // Shows the remaining milliseconds, clamped at zero; with leftTime 3, ticks 0 to 4
                // show 3000, 2000, 1000, 0 and 0.
                buy_demand_history_title1.text = TimeUtils.formatTime1(max(leftTime-it,0L)*1000)
                // The timer is disposed on the first tick after zero is reached, tick 4 in that
                // example.
                if (it>leftTime){
                    closeCountDownTimer()
                }
            }
    }

    /**
     * Disposes the countdown if one exists and clears the reference; does nothing when none runs.
     */
    fun closeCountDownTimer(){
        countDownTimer?.apply {
            if (!isDisposed) dispose()
            countDownTimer = null
        }
    }
    /**
     * Any BuyDemandRefreshEvent closes this screen rather than reloading it.
     */
    @Subscriber
    fun refreshEvent(event: BuyDemandRefreshEvent){
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the interval so it no longer ticks once the activity is gone.
        closeCountDownTimer()
    }
}
