/*
 * Shows the bottom action bar of an order detail screen and runs the action that fits the order's
 * current state. setData stores an OrderDetail and its state, then updateUI first hides the bar
 * and both buttons and shows again only the ones that state allows, sometimes relabelling the
 * right button. onClick checks the same stored state to cancel, open the pay dialog, go to the
 * balance, deliver or comment pages, or ask for a reserve refund. Some of these post an OrderEvent
 * under "TAG_Order_Receive". updateTime is called from outside to overwrite the right button with
 * countdown text.
 */
package com.dralania.mokeng.module.buy.part

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.shape.view.ShapeTextView
import com.jess.arms.integration.lifecycle.Lifecycleable
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.constant.OrderState
import com.dralania.mokeng.app.constant.OrderType
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.event.OrderEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.buy.OrderDetailActivity
import com.dralania.mokeng.module.product.orderLine.OrderPayDialog
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.simple.eventbus.EventBus

/**
 * 订单详情底部view
 */

class ODPartBottomFragment : MySupportFragment<IPresenter>() {

    /**
     * Copied from OrderDetail.state in setData and stays 0 until then; both updateUI and onClick
     * branch on this value.
     */
    private var orderState = 0
    private var orderType = 0

    /**
     * Stays null until setData gets an OrderDetail; onClick does nothing while it is null, and
     * every later access uses !! after that check.
     */
    var orderDetail: OrderDetail? = null

    /**
     * The layout is inflated without being attached, so the parent container adds it; the button
     * IDs used below must exist in this layout.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.order_detail_part_bottom, container, false)
    }

    /**
     * Input that is not an OrderDetail, including null, is ignored and leaves the earlier state
     * and UI as they were. Because updateUI calls requireView, this must only be called after the
     * view exists, or it throws IllegalStateException.
     */
    override fun setData(any: Any?) {
        if (any !is OrderDetail) return
        this.orderDetail = any
        orderType = any.orderType
        orderState = any.state
        updateUI()
    }

    /**
     * Nothing is loaded here; all data comes in through setData.
     */
    override fun initData(savedInstanceState: Bundle?) {}

    /**
     * text is a format pattern with one placeholder for leftTime; a null text throws at the !!.
     * For example, the pattern "Pay %s" with "00 : 12 : 05" shows "Pay 00 : 12 : 05". The bar is
     * hidden only when leftTime is exactly "00 : 00 : 00", spaces included.
     */
    fun updateTime(text: String?, leftTime: String) {
        requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).text = String.format(text!!, leftTime)
        if (leftTime == "00 : 00 : 00") {
            requireView().findViewById<LinearLayout>(R.id.order_detail_bottom_layout).visibility = View.GONE
        }
    }

    private fun updateUI() {
            // Everything is hidden first so that moving from a two-button state to a one-button
            // state leaves no stale button. A state with no branch below keeps the bar hidden.
            requireView().findViewById<LinearLayout>(R.id.order_detail_bottom_layout).visibility = View.GONE
            requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_left).visibility = View.GONE
            requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).visibility = View.GONE
        when (orderState) {
            // This is the only state that shows the left (cancel) button. The right button's text
            // is not set here, so it keeps its layout text or whatever updateTime last wrote.
            OrderState.STATE_WAITPAY -> {
                requireView().findViewById<LinearLayout>(R.id.order_detail_bottom_layout).visibility = View.VISIBLE
                requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_left).visibility = View.VISIBLE
                requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).visibility = View.VISIBLE
            }
            // All three states show only the right button with its current text; in onClick they
            // all lead to the balance page.
            OrderState.STATE_PREBOOK_SUPPLEMENT, OrderState.STATE_SUPPLEMENT, OrderState.STATE_NON_TRANSFER -> {
                requireView().findViewById<LinearLayout>(R.id.order_detail_bottom_layout).visibility = View.VISIBLE
                requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).visibility = View.VISIBLE
            }
            OrderState.STATE_DEPOSIT_ING -> {
                requireView().findViewById<LinearLayout>(R.id.order_detail_bottom_layout).visibility = View.VISIBLE
                requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).visibility = View.VISIBLE
                requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).text = getString(R.string.delivery)
            }
            OrderState.STATE_WAITRECEIVE -> {
                requireView().findViewById<LinearLayout>(R.id.order_detail_bottom_layout).visibility = View.VISIBLE
                requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).visibility = View.VISIBLE
                requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).text = getString(R.string.received_confirm)
            }
            OrderState.STATE_WAITAPPRAISE -> {
                requireView().findViewById<LinearLayout>(R.id.order_detail_bottom_layout).visibility = View.VISIBLE
                requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).visibility = View.VISIBLE
                requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).text = getString(R.string.go_evaluation)
            }
            OrderState.STATE_TIMEOUT_PREBOOK -> {
                requireView().findViewById<LinearLayout>(R.id.order_detail_bottom_layout).visibility = View.VISIBLE
                requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).visibility = View.VISIBLE
                requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).text = "申请退还预留金"
            }
            // The button shows a finished refund and is disabled, so it cannot be tapped.
            OrderState.STATE_TIMEOUT_PREBOOK_SUPPLEMENT -> {
                requireView().findViewById<LinearLayout>(R.id.order_detail_bottom_layout).visibility = View.VISIBLE
                requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).visibility = View.VISIBLE
                requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).text = "已退还预留金"
                requireView().findViewById<ShapeTextView>(R.id.order_detail_bottom_right).isEnabled = false
            }
        }
    }

    /**
     * Both buttons are handled here, and their actions depend on the orderState stored by the last
     * setData.
     */
    @OnClick(R.id.order_detail_bottom_left, R.id.order_detail_bottom_right)
    fun onClick(v: View) {
        // Clicks that come before any OrderDetail arrives are dropped.
        if (orderDetail == null) return
        when (v.id) {
            R.id.order_detail_bottom_left -> {
                when (orderState) {
                    OrderState.STATE_WAITPAY -> {
                        // Cancels the order by its id. map throws away the response and emits
                        // true, and the request is bound to this fragment's lifecycle. Only when
                        // it succeeds is a toast shown and OrderEvent(1) posted.
                        repositoryManager.obtainRetrofitService(OrderService::class.java).orderCancel(orderDetail!!.id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { true }
                                .compose(RxLifecycleUtils.bindToLifecycle<Boolean>(this as Lifecycleable<*>))
                                .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                                    override fun onNext(booleanCommonResponse: Boolean) {
                                        super.onNext(booleanCommonResponse)
                                        showToast(R.string.cancel_success)
                                        // Tells subscribers of "TAG_Order_Receive" that the order
                                        // changed; this fragment does not refresh itself here.
                                        EventBus.getDefault().post(OrderEvent(1), "TAG_Order_Receive")
                                    }
                                })
                    }
                }
            }
            R.id.order_detail_bottom_right -> {
                when (orderState) {
                    //去付款
                    OrderState.STATE_WAITPAY -> {
                        val id = orderDetail!!.id
                        // The amount depends on the order type: PreBook uses aheadMoney, Spot or
                        // Ticket use realOrderMoney, and any other type uses reserveMoney. For
                        // example, a Ticket order pays realOrderMoney and passes true for the
                        // first flag.
                        val money = when {
                            orderDetail!!.orderType == OrderType.PreBook -> orderDetail!!.aheadMoney
                            orderDetail!!.orderType == OrderType.Spot || orderDetail!!.orderType == OrderType.Ticket -> orderDetail!!.realOrderMoney
                            else -> orderDetail!!.reserveMoney
                        }
                        // The two booleans tell the dialog whether the order is Ticket or Spot.
                        // Showing it through childFragmentManager ties the dialog to this
                        // fragment.
                        OrderPayDialog
                                .newInstance(id, money, orderDetail!!.orderType == OrderType.Ticket, orderDetail!!.orderType == OrderType.Spot, orderDetail!!.buyCounts, orderDetail!!.skuId, orderDetail!!.baseOrderId)
                                .show(childFragmentManager, "Order_Pay")
                    }
                    //去支付尾款
                    OrderState.STATE_PREBOOK_SUPPLEMENT, OrderState.STATE_SUPPLEMENT, OrderState.STATE_NON_TRANSFER -> {
                        // The host activity is cast to OrderDetailActivity to read its business
                        // flag; any other host activity throws ClassCastException here. The whole
                        // OrderDetail is passed as "KEY_OBJECT".
                        ARouter.getInstance().build("/PAGE/prssoduct/order/balance")
                            .withObject("KEY_OBJECT", orderDetail)
                            .withBoolean("KEY_BOOLEAN", (activity as OrderDetailActivity).business)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    }

                    //去发货
                    OrderState.STATE_DEPOSIT_ING -> {
                        // Nothing happens if the fragment is no longer attached to an activity.
                        activity?.let { context ->
                            if (orderDetail!!.shelfState == 1) {
                                // When shelfState is 1, the user must confirm taking the product
                                // (by transProId) off the shelf first. Any other shelfState goes
                                // straight to the deliver page.
                                MessageDialog.Builder(context)
                                    .setMessage(R.string.off_shelf_confirm)
                                    .setConfirm(R.string.off_shelf_and_delivery)
                                    .setListener { dialog ->
                                        repositoryManager.obtainRetrofitService(ProductService::class.java)
                                            .productOffShelves(orderDetail!!.transProId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(object : ProgressSubscriber<Any>(context, errorHandler) {
                                                // The deliver page opens only after the off-shelf
                                                // request succeeds; if it fails, the user stays
                                                // here.
                                                override fun onNext(any: Any) {
                                                    super.onNext(any)
                                                    ARouter.getInstance().build("/PAGE/order/deliver")
                                                        .withObject("KEY_OBJECT", orderDetail)
                                                        .navigation(context, LoginNavigationCallbackImpl())
                                                }
                                            })
                                    }
                                    .show()
                            } else {
                                ARouter.getInstance().build("/PAGE/order/deliver")
                                    .withObject("KEY_OBJECT", orderDetail)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            }
                        }
                    }

                    //确认收货
                    OrderState.STATE_WAITRECEIVE -> {
                        // Nothing is called here; receipt confirmation is passed to whichever
                        // subscriber handles OrderEvent(2).
                        EventBus.getDefault().post(OrderEvent(2), "TAG_Order_Receive")
                    }

                    //确认评论
                    OrderState.STATE_WAITAPPRAISE -> {
                        // The comment page gets the full OrderDetail as its object argument.
                        val postcard = ARouter.getInstance().build("/PAGE/product/comment").withObject("KEY_OBJECT", orderDetail)
                        postcard.navigation(activity, LoginNavigationCallbackImpl())
                    }

                    //申请退还
                    OrderState.STATE_TIMEOUT_PREBOOK -> {
                       // A confirm dialog comes before the reserve refund request for this order
                       // id. When it succeeds, OrderEvent(1) is posted so listeners can reload the
                       // order.
                       activity?.let { context ->
                           MessageDialog.Builder(context)
                               .setTitle("退还预留金")
                               .setMessage("预留金将原路退回，是否确认申请？")
                               .setListener { dialog ->
                                   repositoryManager.obtainRetrofitService(OrderService::class.java)
                                       .orderRefundAHeadReserve(orderDetail!!.id)
                                       .subscribeOn(Schedulers.io())
                                       .observeOn(AndroidSchedulers.mainThread())
                                       .subscribe(object : ProgressSubscriber<Any>(context, errorHandler) {
                                           // Only a successful response posts the event; errors go
                                           // to errorHandler through ProgressSubscriber.
                                           override fun onNext(any: Any) {
                                               super.onNext(any)
                                               EventBus.getDefault().post(OrderEvent(1), "TAG_Order_Receive")
                                           }
                                       })
                               }
                               .show()
                       }
                    }
                }
            }
        }
    }
}
