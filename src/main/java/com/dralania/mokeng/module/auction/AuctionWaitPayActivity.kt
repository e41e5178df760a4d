/*
 * Shows a won auction that still awaits payment: it loads the payment details for orderId, fills
 * the summary views and runs a per-second countdown on the pay button until the payment deadline.
 * Ordering happens in two stages. initData checks orderId, wires the buttons and calls request.
 * Each successful response is stored in mWaitPay and restarts the countdown. Pressing the pay
 * button opens the order page with a ProtoOrder built from mWaitPay. The countdown Disposable is
 * shared by time, closeCountDownTimer and onDestroy, so only one timer is active at a time and it
 * stops when the activity is destroyed.
 */
package com.dralania.mokeng.module.auction

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.constant.ProductType
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.newversion.AuctionWaitPay
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.TimeUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.auction_activity_wait_pay.*

/**
 * 竞拍成功待支付页面
 */
class AuctionWaitPayActivity : MySupportActivity<IPresenter>() {

    // Set by the injector from the "KEY_ID" extra, and lateinit, so initData must check
    // isInitialized before reading it.
    lateinit var orderId: String

    // Stays null until the first successful request, and is replaced by each later response.
    var mWaitPay: AuctionWaitPay? = null

    override fun initData(savedInstanceState: Bundle?) {
        // Without an order id nothing can be loaded, so the activity closes before any view setup
        // or network call.
        if (!::orderId.isInitialized || orderId.isEmpty()) {
            finish()
            return
        }
        header_title.text = getString(R.string.auction_detail)
        header_left.setOnClickListener { finish() }
        product_win_button.setOnClickListener {
            // Read into a local so the null check holds, since request() can reassign mWaitPay.
            val waitPay = mWaitPay
            // If no data has arrived yet, the tap only shows a toast and starts a new request, so
            // the user must tap again once it loads.
            if (waitPay == null) {
                showToast(this, "没有获取的拍卖相关信息，请重试")
                request()
                return@setOnClickListener
            }
            // Wraps the auction as a single-item sku with skuId "-1" and buyNum 1, with reMoney,
            // buyMoney and totalMoney all equal to waitPay.money. It passes orderId as parentId
            // and goes through the login navigation callback.
            ARouter.getInstance()
                .build("/PAGE/prssoduct/operate/order")
                .withObject(
                    "KEY_OBJECT", ProtoOrder(
                        shopId = waitPay.auctionId,
                        type = ProductType.Auction,
                        sku = Sku(
                            skuId = "-1",
                            title = getString(R.string.auction_goods),
                            pic = waitPay.coverPic,
                            reMoney = waitPay.money,
                            buyMoney = waitPay.money,
                            totalMoney = waitPay.money,
                            buyNum = 1,
                            productName = waitPay.pName
                        ),
                        expressMoney = waitPay.expressPrice,
                        expressName = waitPay.expressType,
                        parentId = orderId
                    )
                )
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        request()
    }

    // Loads the payment details on the IO thread and handles them on the main thread, bound to the
    // activity lifecycle. Failures go to errorHandler through ProgressSubscriber.
    fun request() {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
            .auctionWaitPay(orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .compose(RxLifecycleUtils.bindToLifecycle<AuctionWaitPay>(this))
            .subscribe(object : ProgressSubscriber<AuctionWaitPay>(activity, errorHandler) {
                override fun onNext(waitPay: AuctionWaitPay) {
                    super.onNext(waitPay)
                    mWaitPay = waitPay
                    auction_wait_pay_hou.text = resources.getString(R.string.auction_pay_tips, waitPay.hou)
                    proto_order_name.text = waitPay.pName
                    proto_order_price.text = "¥${waitPay.money}"
                    // The quota time arrives as "yyyy-MM-dd HH:mm:ss" and is shown as "MM月dd日
                    // HH:mm".
                    proto_order_step_one_tips.text = TimeUtils.date2String(
                        TimeUtils.string2Date(waitPay.getQuotaTime, "yyyy-MM-dd HH:mm:ss"), "MM月dd日 HH:mm"
                    )
                    proto_order_step_two.text = "支付成交金额 ¥${waitPay.money}"
                    // The deadline text uses overTime in the same formats.
                    proto_order_step_two_tips.text = "请在${
                    TimeUtils.date2String(
                        TimeUtils.string2Date(
                            waitPay
                                .overTime, "yyyy-MM-dd HH:mm:ss"
                        ), "MM月dd日 HH:mm"
                    )
                    }前完成下单\n逾期名额将取消，并扣除保证金"
                    GlideArms.with(activity)
                        .load(waitPay.coverPic)
                        .into(proto_order_pic)
                    try {
                        // Remaining seconds equal overTimeStamp minus the current epoch seconds.
                        // For example, a stamp 90 seconds ahead starts the timer at 90, and a
                        // stamp already past gives a negative value.
                        time(waitPay.overTimeStamp - System.currentTimeMillis() / 1000)
                    } catch (e: Exception) {
                    }
                }
            })
    }

    // Holds the single active countdown subscription, or null when no timer runs.
    private var countDownTimer: Disposable? = null
    /**
     * 定时器
     */
    internal fun time(leftTime: Long) {
        // Any earlier timer is disposed first, so repeated responses never leave two timers
        // updating the button.
        closeCountDownTimer()
        // Ticks 0, 1, 2… with the first tick arriving immediately. With leftTime = 3 the button
        // shows 3, 2, 1, 0, and tick 4 finishes the activity. A negative leftTime finishes it on
        // tick 0.
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // If the button is no longer in the layout, the timer stops instead of writing to
                // a missing view.
                if (findViewById<View>(R.id.product_win_button) == null) {
                    closeCountDownTimer()
                } else {
                    product_win_button.text = getString(R.string.pay_now) + " (${Math.max(leftTime - it, 0)
                        .formatTime()})"
                    if (it > leftTime) {
                        finish()
                        closeCountDownTimer()
                    }
                }
            }
    }

    // Formats seconds as "HH : MM : SS", padding each part below 10 with a leading zero. For
    // example, 3725 gives 3725000 ms, so hours 1, remainder 125000, minutes 2, remainder 5000,
    // seconds 5, which is "01 : 02 : 05". Hours of 100 or more print in full.
    private fun Long.formatTime(): String {
        val time = this * 1000
        val stbf = StringBuilder()
        val hours = (time / (1000 * 60 * 60))
        if (hours < 10) {
            stbf.append("0")
        }
        stbf.append("$hours : ")
        var mod = time % (1000 * 60 * 60)
        val minutes = (mod / (1000 * 60))
        if (minutes < 10) {
            stbf.append("0")
        }
        stbf.append("$minutes : ")
        mod %= (1000 * 60)
        val seconds = mod / 1000
        if (seconds < 10) {
            stbf.append("0")
        }
        stbf.append(seconds)
        return stbf.toString()
    }

    // 销毁定时器
    private fun closeCountDownTimer() {
        // Nulls the field after disposing, so later calls do nothing.
        countDownTimer?.let {
            if (!it.isDisposed) it.dispose()
            countDownTimer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here keeps the interval from ticking after the activity is gone.
        closeCountDownTimer()
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.auction_activity_wait_pay
    }
}
