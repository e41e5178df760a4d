/*
 * Shows the seller's side of one auction, using the auctionId that the ARouter syringe copies from
 * the "KEY_ID" intent extra. initData checks that id, wires the views and calls request, which
 * loads an AuctionBond2 through ProductService off the main thread and fills the views on the main
 * thread. State 0 waits for the buyer's payment. State 1 shows the shipping button and starts a
 * once-per-second countdown kept in countDownTimer. When the "TAG_Refresh_Order" event arrives
 * after shipping, it opens the sell order detail page and closes.
 */
package com.dralania.mokeng.module.auction

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.newversion.AuctionBond2
import com.dralania.mokeng.app.data.entity.newversion.AuctionRecord
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.auction.adapter.AuctionRecord2Adapter
import com.dralania.mokeng.module.sell.OrderExpressDialog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.auction_activity_seller.*
import org.simple.eventbus.Subscriber
import java.util.concurrent.TimeUnit

class AuctionSellerUIActivity : MySupportActivity<IPresenter>() {

    //    拍卖详情ID
    lateinit var auctionId: String

    private var countDownTimer: Disposable? = null

    internal var mAuctionBond: AuctionBond2? = null
    internal val mList by lazy { mutableListOf<AuctionRecord>() }
    internal val mAdapter by lazy { AuctionRecord2Adapter(mList) }

    override fun initView(savedInstanceState: Bundle?): Int = R.layout.auction_activity_seller

    override fun initData(savedInstanceState: Bundle?) {

        // auctionId is lateinit, so without the isInitialized check, reading it when the extra was
        // absent would throw UninitializedPropertyAccessException.
        if (!::auctionId.isInitialized || auctionId.isEmpty()) {
            finish()
            return
        }
        header_title.setText(R.string.auction_detail)
        header_left.setOnClickListener { finish() }

        //        订单列表
        auction_seller_recycler.run {
            layoutManager = LinearLayoutManager(activity)
            mAdapter.bindToRecyclerView(this)
        }

        //        填写物流
        product_win_button.setOnClickListener {
            // The order id comes only from the last loaded response, so a tap before it loads, or
            // when orderId is null, does nothing.
            val id = mAuctionBond?.orderId ?: return@setOnClickListener
            OrderExpressDialog.newInstance(id).show(supportFragmentManager, "Order_Express")
        }

        request()
    }

    //    请求数据
    fun request() {
        repositoryManager.obtainRetrofitService(ProductService::class.java)
                .auctionMySeller(auctionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ProgressSubscriber<AuctionBond2>(activity, errorHandler) {
                    override fun onNext(t: AuctionBond2) {
                        super.onNext(t)

                        // Any state other than 0 or 1 closes the screen before any view or the
                        // list is touched.
                        if(t.state != 0 && t.state != 1){
                            showToast(this@AuctionSellerUIActivity, R.string.incorrect_status)
                            finish()
                            return
                        }

                        mAuctionBond = t

                        proto_order_name.text = t.pName
                        proto_order_price.text = "¥${t.nowPrice}"
                        GlideArms.with(activity).load(t.coverPic).into(proto_order_pic)

                        auction_wait_pay_hou.text = t.desText
                        if(t.state == 0){
                            auction_wait_pay_title.setText(R.string.waiting_for_buyers_payment)
                            product_win_button.visibility = View.GONE
                        }
                        else {
                            // sendTime is compared with the current time divided by 1000, so the
                            // countdown works in seconds; a sendTime one hour ahead gives leftTime
                            // 3600.
                            time(t.sendTime - System.currentTimeMillis() / 1000)
                            product_win_button.visibility = View.VISIBLE
                        }
                        // The adapter gets sendTime only while waiting for payment, and -1 in
                        // state 1.
                        mAdapter.sendTime = if(t.state == 0) t.sendTime else -1

                        // The list is refilled in place because the lazy adapter was built on this
                        // same mList instance.
                        mList.clear()
                        mList.addAll(t.recordList)
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    internal fun time(leftTime: Long) {
        // Disposing any earlier timer first keeps repeated calls from running two countdowns on
        // the same title.
        closeCountDownTimer()
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { l ->
                    if (product_win_button == null) {
                        // A null synthetic view means the layout is gone, so the timer stops
                        // instead of writing to missing views.
                        closeCountDownTimer()
                        return@subscribe
                    }

//                        剩余时间(秒)
                    val t = Math.max(leftTime - l, 0)
                    // formatTime expects milliseconds, hence the factor 1000; with leftTime 3725
                    // the first tick (l = 0) shows "01 : 02 : 05".
                    auction_wait_pay_title.text = formatTime(t * 1000)
//                        到时间了
                    if (l > leftTime) {
                        // The title stays at zero from then on, since max() already clamps t at 0
                        // once l reaches leftTime.
                        auction_wait_pay_title.text = "00 : 00 : 00"
                        closeCountDownTimer()
                    }
                }
    }

    //    格式化时间
//    t:毫秒
    private fun formatTime(t: Long): String {
        val builder = StringBuilder()
        // Hours have no upper limit, so 100 hours prints as "100 : 00 : 00".
        val h = t / 3600000
        if (h < 10) builder.append("0")
        builder.append("$h : ")
        val s = t % 3600000
        val m = s / 60000
        if (m < 10) builder.append("0")
        builder.append("$m : ")
        // For t = 3725000, h = 1, s = 125000, m = 2 and seo = 5.
        val seo = s % 60000 / 1000
        if (seo < 10) builder.append("0")
        builder.append(seo)
        return builder.toString()
    }

    //    关闭定时器
    private fun closeCountDownTimer() {
        if (countDownTimer == null) return
        if (!countDownTimer!!.isDisposed) countDownTimer!!.dispose()
        countDownTimer = null
    }

    /**
     * Called through the event bus when an event carries this tag; the Boolean payload is not
     * read.
     */
    @Subscriber(tag = "TAG_Refresh_Order")
    fun refresh(bool: Boolean?) {
        showToast(this, R.string.delivery_success)

        // Without an order id, only the toast and finish run.
        mAuctionBond?.orderId?.let {
            //            跳转到订单详情
            ARouter.getInstance().build("/PAGE/order/detail/sell")
                    .withString("KEY_ID", it)
                    .navigation(activity, LoginNavigationCallbackImpl())
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown is disposed here because it is not bound to the lifecycle the way request
        // is.
        closeCountDownTimer()
    }
}
