/*
 * Shows one reservation described by the injected TextMessageExtra: its name, spec, cover image, a
 * deposit label and price, and a pay button that counts down to payOverTime. The close button, the
 * pay button and the back key each post a read report for reserveId first. The pay button builds a
 * ProtoOrder from extra, opens the order page through ARouter with a login callback, and finishes.
 * When the countdown runs out, the screen closes itself. The countdown Disposable is the only
 * shared state and is disposed before each new timer and in onDestroy.
 */
package com.dralania.mokeng.module.newversion

import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.TextMessageExtra
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.newversion.Sku
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.product_activity_operate_win.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import java.util.concurrent.TimeUnit

class OperateWinActivity : MySupportActivity<IPresenter>() {

    /**
     * Holds the single running countdown, or null when none runs.
     */
    private var countDownTimer: Disposable? = null

    @Autowired(name = "KEY_OBJECT")
    lateinit var extra: TextMessageExtra

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_operate_win
    }

    override fun initData(savedInstanceState: Bundle?) {
        // extra stays unset when the injector had no SerializationService or parsed null, so the
        // screen closes before any view reads it.
        if (!this::extra.isInitialized) {
            finish()
            return
        }
        product_win_close.setOnClickListener {
            read()
            finish()
        }
        product_win_name.setText(extra.name)
        product_win_sku.setText("规格 " + extra.shopSku)

        // The first label is used only for a positive reserveAheadPrice; zero, negative or null
        // gives the second.
        product_win_price_pre.setText(extra.reserveAheadPrice?.let {
            if (it > 0) "预留金" else "定金"
        } ?: "定金")
        // This makes the same choice as the label: with reserveAheadPrice null or not positive,
        // reservePrice follows the yen sign.
        product_win_price.setText(
            removeZero(
                "\u00A5" + (extra.reserveAheadPrice?.let {
                    if (it > 0) it else extra.reservePrice
                } ?: extra.reservePrice)
            )
        )
        GlideArms.with(this).load(extra.coverPic)
            .apply(
                RequestOptions().override(dp2px(240))
                    .transform(CenterCrop(), RoundedCorners(dp2px(16)))
            )
            .into(product_win_pic)

        product_win_button.setOnClickListener {
            read()
            ARouter.getInstance().build("/PAGE/prssoduct/operate/order")
                .withObject("KEY_OBJECT", if (extra.type == 1) {
                    ProtoOrder(
                        extra.id, 7,
                        Sku("-1", getString(R.string.auction_goods), extra.coverPic, 0, 0, 1, 0, extra.price!!, extra.price, extra.price, 0, false, extra.name),
                        0,
                        extra.expressType, extra.expressPrice?.toDouble() ?: 0.0, orderId = extra.orderId
                    )
                } else {
                    ProtoOrder(
                        extra.id,
                        0,
                        Sku(
                            extra.skuId, extra.shopSku, extra.coverPic, 0, 0, 1, 0,
                            extra.price!!, extra.reservePrice, extra.supplementPrice, 0,
                            false, extra.name,
                            reserveCard = extra.reserveCard,
                            reserveAheadPrice = extra.reserveAheadPrice, reserveSuppPrice = extra.reserveSuppPrice
                        ),
                        extra.state,
                        extra.expressType, extra.expressPrice?.toDouble() ?: 0.0, isReservePay = true
                    )
                })
                .navigation(this, LoginNavigationCallbackImpl())
            // The screen closes right after navigation is requested, whatever the login callback
            // decides.
            finish()
        }
        try {
            // Integer division drops the remainder, e.g. 90500 ms left gives 90 seconds.
            time((extra.payOverTime - System.currentTimeMillis()) / 1000)
        } catch (e: Exception) {
        }
    }

    /**
     * Reports reserveId as read on an IO thread, maps the reply to true and ignores both success
     * and error, so callers finish without waiting.
     */
    private fun read() = repositoryManager.obtainRetrofitService(CommonService::class.java)
        .reserveRead(extra.reserveId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map { true }
        .subscribe(object : ErrorHandleSubscriber<Boolean>(errorHandler) {
            override fun onNext(bool: Boolean) {}
            override fun onError(t: Throwable) {}
        })

    private fun time(leftTime: Long) {
        // An earlier timer is disposed so that two countdowns never write to the button.
        closeCountDownTimer()
        // interval emits 0 at once and then 1, 2, ... every second, so passTime counts whole
        // seconds since the start.
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { passTime ->
                val view = findViewById<TextView>(R.id.product_win_button)
                if (view == null) closeCountDownTimer()
                else {
                    findViewById<TextView>(R.id.product_win_button)
                        .setText(
                            getString(R.string.pay_now) + " (" + formatTime(
                                Math.max(
                                    leftTime - passTime,
                                    0
                                ) * 1000
                            ) + ")"
                        )
                    // The close comes one tick after zero is shown. With leftTime 3, ticks 0 to 3
                    // show 3, 2, 1 and 0, and tick 4 closes. A deadline already past shows zero
                    // and closes on tick 0.
                    if (passTime > leftTime) {
                        finish()
                        closeCountDownTimer()
                    }
                }
            }
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds joined by " : ". For
     * example, 3725000 gives 01 : 02 : 05, and hours are not capped at 99.
     */
    private fun formatTime(time: Long): String {
        val builder = StringBuilder()
        val hour = time / (60 * 60 * 1000)
        if (hour < 10) {
            builder.append("0")
        }
        builder.append("$hour : ")
        val min = time % (60 * 60 * 1000) / (60 * 1000)
        if (min < 10) {
            builder.append("0")
        }
        builder.append("$min : ")
        val second = time % (60 * 60 * 1000) % (60 * 1000) / 1000
        if (second < 10) {
            builder.append("0")
        }
        builder.append(second)
        return builder.toString()
    }

    private fun closeCountDownTimer() {
        countDownTimer?.let { if (!it.isDisposed) it.dispose() };
        countDownTimer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        closeCountDownTimer()
    }

    /**
     * Back also reports the read, then passes the key to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> read()
            else -> {
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
