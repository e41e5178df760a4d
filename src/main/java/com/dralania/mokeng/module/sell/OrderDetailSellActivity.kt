/*
 * Shows one sell-side order. orderId arrives through the ARouter injector, and onResume asks the
 * presenter for that order. updateOrderDetail receives an OrderDetail, keeps it in mOrderDetail
 * and rewrites the screen from its orderType and state. The click handler reads only that stored
 * detail, so taps before the first update do nothing except back and copy. While the order waits
 * for receipt, time() runs a once-a-second countdown whose Disposable lives in countDownTimer;
 * each update, the end of the countdown and onDestroy dispose it, and both the countdown's end and
 * the TAG_Refresh_Order event request the order again.
 */
package com.dralania.mokeng.module.sell

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.R2
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.event.ConversationProduct
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.sell.di.DaggerOrderDetailComponent
import com.dralania.mokeng.module.sell.di.OrderDetailContract
import com.dralania.mokeng.module.sell.di.OrderDetailPresenter
import com.dralania.mokeng.widget.StepsView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale
import java.util.concurrent.TimeUnit

import org.simple.eventbus.Subscriber
import com.dralania.mokeng.app.constant.OrderState

class OrderDetailSellActivity : MySupportActivity<OrderDetailPresenter>(), OrderDetailContract.View {

    @JvmField
    var orderId: String? = null
    /**
     * Latest order passed to updateOrderDetail. It is null until the first load, and while it is
     * null every click branch except back and copy does nothing.
     */
    private var mOrderDetail: OrderDetail? = null
    /**
     * Holds at most one running countdown, because time() and updateOrderDetail dispose the
     * previous one first; it is null when none runs.
     */
    private var countDownTimer: Disposable? = null// 确认收货倒计时

    /**
     * Builds the Dagger component with this activity as the view and the app-wide component, then
     * injects into this activity.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerOrderDetailComponent
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    /**
     * When no order id arrived, this shows a message and finishes before the title is set.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (TextUtils.isEmpty(orderId)) {
            showMessage(getString(R.string.no_order_id))
            finish()
            return
        }
        findViewById<TextView>(R.id.header_title).text = getString(R.string.order_detail)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.sell_activity_order_detail
    }

    /**
     * Requests the order on every return to the foreground, so the screen is loaded afresh after
     * another page, such as the transfer or comment page, closes; a null orderId skips the load.
     */
    override fun onResume() {
        super.onResume()
        orderId?.let { mPresenter?.getOrderDetail(it) }
    }

    @OnClick(R2.id.header_left, R2.id.order_detail_express_layout, R2.id.order_detail_product_layout, R2.id.order_detail_bottom_right, R2.id.order_detail_action_button
            , R2.id.order_detail_seller_avatar, R2.id.order_detail_seller_name, R2.id.order_detail_seller_type, R2.id.order_detail_seller_contact, R2.id.order_detail_order_number_copy)
    /**
     * Dispatches the ButterKnife-bound clicks by view id. Apart from back and copy, each branch
     * works on mOrderDetail inside ?.run, so its fields are read through the run receiver.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.order_detail_express_layout -> {
                mOrderDetail?.run {
                    // This return leaves onClick entirely because run is inline. The express page
                    // therefore opens only when a code or a company is known; for example, a
                    // company with an empty code still opens it.
                    if (TextUtils.isEmpty(this.expressCode) && TextUtils.isEmpty(this.expressCompany)) return
                    // Creates an express result when the server sent none and writes the company
                    // and tracking code into it, so the express page gets both even without
                    // tracking data. This changes the object held by the stored detail.
                    if (expressResult == null) expressResult = OrderDetail.ExpressResultBean()
                    expressResult.com = this.expressCompany
                    expressResult.nu = this.expressCode
                    ARouter.getInstance().build("/PAGE/order/express").withObject("KEY_OBJECT", this.expressResult).navigation()
                }
            }
            R.id.order_detail_order_number_copy -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the order number view's current text, which updateOrderDetail filled as
                // the order_number label, a full-width colon and orderCode, so the label goes to
                // the clipboard too.
                val clip = ClipData.newPlainText("orderId", findViewById<TextView>(R.id.order_detail_order_number).text)
                clipboard.setPrimaryClip(clip)
                showMessage(getString(R.string.copy_success))
            }
            R.id.order_detail_action_button -> {
                mOrderDetail?.run {
                    // Opens the express dialog for this order's id with the tag Order_Express, the
                    // same dialog and tag the bottom button uses while waiting to ship.
                    OrderExpressDialog.newInstance(id).show(supportFragmentManager, "Order_Express")
                }
            }
            R.id.order_detail_bottom_right -> {
                mOrderDetail?.run {
                    // Waiting to ship and waiting for receipt both open OrderExpressDialog for the
                    // order id, differing only in the fragment tag Order_Express or Order_Confirm.
                    // The earnest-money state opens the transfer page, and waiting for appraisal
                    // opens the comment page; each passes this whole OrderDetail with
                    // LoginNavigationCallbackImpl as the callback. Other states do nothing.
                    when (state) {
                        OrderState.STATE_EARNEST_MONEY, OrderState.STATE_WAITRECEIVE, OrderState.STATE_WAITSEND -> { //补款、发货或确认收货
                            if (state == OrderState.STATE_WAITSEND) { //待发货 卖家发货
                                OrderExpressDialog.newInstance(id).show(supportFragmentManager, "Order_Express")
                            } else if (state == OrderState.STATE_WAITRECEIVE) { //待收货 确认收货
                                OrderExpressDialog.newInstance(id).show(supportFragmentManager, "Order_Confirm")
                            } else { //待补款
                                ARouter.getInstance().build("/PAGE/product/new/transfer").withObject("KEY_OBJECT", this)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            }
                        }
                        OrderState.STATE_WAITAPPRAISE -> { //评论
                            ARouter.getInstance().build("/PAGE/product/comment").withObject("KEY_OBJECT", this)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                        }
                        else -> {}
                    }
                }
            }
            R.id.order_detail_product_layout -> {
                mOrderDetail?.run {
                    // Opens the product page only when protoId is set; the !! follows that null
                    // test.
                    if (protoId != null) PageUtils.jumpRouter(activity, 0, protoId!!)
                }
            }
            R.id.order_detail_seller_contact -> {
                mOrderDetail?.run {
                    // Starts a chat with the order's counterpart user, passing userId as text,
                    // userName, and a ConversationProduct built from the product id, name, order
                    // money, cover picture and product type.
                    PageUtils.jumpChat(activity, mOrderDetail!!.userId.toString(), mOrderDetail!!.userName,
                            ConversationProduct(mOrderDetail!!.getpId(), mOrderDetail!!.getpName(), mOrderDetail!!.orderMoney, mOrderDetail!!.coverPic,mOrderDetail!!.getpType()))
                }
            }
            // The avatar, name and type badge all open the same user page for the order's userId.
            R.id.order_detail_seller_type, R.id.order_detail_seller_avatar, R.id.order_detail_seller_name -> {
                mOrderDetail?.run {
                    PageUtils.jumpUserCenter(activity, userId)
                }
            }
        }
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    override fun killMyself() {
        finish()
    }

    /**
     * Redraws the whole screen from one OrderDetail in fixed passes: reset, property card,
     * orderType layout, state steps, reservation money block, then the receiver, express, product,
     * seller and payment rows. Later passes overwrite earlier ones; for orderType 10, for example,
     * the reservation block decides the remark and receive rows last.
     */
    override fun updateOrderDetail(detail: OrderDetail) {
        mOrderDetail = detail
        // Stops any running countdown before redrawing, so only the waiting-for-receipt branch
        // below can start a new one.
        closeCountDownTimer()
        // Hides the rows that only some states show, so a refresh after a state change does not
        // keep them. Rows toggled only in the branches below, such as the receive layout and the
        // book and spot sections, keep whatever the previous call left unless a branch sets them
        // again.
        findViewById<TextView>(R.id.order_detail_receive_time).visibility = View.GONE
        findViewById<LinearLayout>(R.id.order_detail_bottom_layout).visibility = View.GONE
        findViewById<TextView>(R.id.order_detail_order_status).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.order_detail_express_layout).visibility = View.GONE
        findViewById<TextView>(R.id.order_detail_action_button).visibility = View.GONE
        findViewById<TextView>(R.id.order_detail_order_transfer_complete).visibility = View.GONE
        //显示房卡信息
        findViewById<LinearLayout>(R.id.order_detail_property_card).visibility = if (detail.vipCode.isNullOrBlank()) View.GONE else View.VISIBLE
        // The card row is hidden when vipCode is null or blank, but its label, code text and
        // picture are still filled on every call.
        findViewById<TextView>(R.id.property_card_name).text = getString(R.string.property_card_code)
        findViewById<TextView>(R.id.property_card_activation_code).text = detail.vipCode
        // Loads the card picture sized to 160 dp, center-cropped and then given 4 dp rounded
        // corners, with the transforms applied in that order.
        GlideArms.with(activity).load(detail.vipPic).apply(RequestOptions().override(dp2px(160)).transform(CenterCrop(), RoundedCorners(dp2px(4)))).into(findViewById<ImageView>(R.id.property_card_pic))
        // Picks the price layout by orderType; types other than 10, 20 and 30 change none of these
        // views.
        when {
            (detail.orderType == 10) -> { //预定订单
                findViewById<LinearLayout>(R.id.order_detail_order_type_book).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.order_detail_order_type_spot).visibility = View.GONE
            }
            (detail.orderType == 20) -> { //拍卖订单
                //显示收货信息
                findViewById<RelativeLayout>(R.id.order_detail_receive_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.order_detail_order_type_book).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.order_detail_order_type_spot).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.order_detail_order_remark_layout).visibility = View.VISIBLE
                // Formats with the default locale to two decimals: 12.5 becomes 12.50, or 12,50
                // where the locale uses a decimal comma.
                findViewById<TextView>(R.id.order_detail_order_total_money).text = String.format(Locale.getDefault(), "%.2f", detail.orderMoney)
            }
            (detail.orderType == 30) -> { //尾款订单
                findViewById<TextView>(R.id.order_detail_order_total_money_tip).text = getString(R.string.total_actually_paid)
                // For orderType 30 the total shows realOrderMoney instead of orderMoney, and the
                // express fee row is hidden.
                findViewById<TextView>(R.id.order_detail_order_total_money).text = String.format(Locale.getDefault(), "%.2f", detail.realOrderMoney)
                findViewById<TextView>(R.id.order_detail_order_remark_tip).text = getString(R.string.final_payment_reminder)
                findViewById<RelativeLayout>(R.id.order_detail_order_express_layout).visibility = View.GONE
            }
        }
        // Sets the five-title step bar and the status rows by state; setPosition receives 0 to 5
        // here, and 5 is one past the index of the last title. States with no branch, such as
        // STATE_TRANSFER_ING, leave the step bar as the previous call or the layout set it.
        when (detail.state) { //订单状态
            OrderState.STATE_WAITPAY -> { //待付款
                // orderType 10 picks the first two titles. For orderType 30 the bar is hidden and
                // the buyer-has-ordered text shows instead. The position is 0 for orderType 10 and
                // 1 otherwise.
                findViewById<StepsView>(R.id.order_detail_order_step).setTitle(*arrayOf(getString(if (detail.orderType == 10) R.string.pending_deposit else R.string.auction_won), getString(if (detail.orderType == 10) R.string.to_be_supplemented else R.string.wait_pay), getString(R.string.wait_delivery), getString(R.string.to_be_received), getString(R.string.to_be_evaluated)))
                findViewById<StepsView>(R.id.order_detail_order_step).visibility = if (detail.orderType == 30) View.GONE else View.VISIBLE
                findViewById<StepsView>(R.id.order_detail_order_step).setPosition(if (detail.orderType == 10) 0 else 1)
                findViewById<TextView>(R.id.order_detail_order_transfer_complete).visibility = if (detail.orderType == 30) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.order_detail_order_transfer_complete).text = getString(R.string.buyer_has_placed_an_order)
            }
            OrderState.STATE_WAITSEND -> { //待发货
                // Waiting to ship, waiting for receipt, waiting for appraisal and completed share
                // the first two titles chosen by orderType 10, and use positions 2, 3, 4 and 5.
                findViewById<StepsView>(R.id.order_detail_order_step).setTitle(*arrayOf(getString(if (detail.orderType == 10) R.string.deposit_paid else R.string.auction_won), getString(if (detail.orderType == 10) R.string.paid1 else R.string.paid), getString(R.string.wait_delivery), getString(R.string.to_be_received), getString(R.string.to_be_evaluated)))
                findViewById<StepsView>(R.id.order_detail_order_step).visibility = View.VISIBLE //待发货状态
                findViewById<StepsView>(R.id.order_detail_order_step).setPosition(2)
                // Shows the bottom bar with the delivery label as white text on the dark shape;
                // tapping it opens the express dialog from onClick.
                findViewById<LinearLayout>(R.id.order_detail_bottom_layout).visibility = View.VISIBLE  //待发货状态
                findViewById<TextView>(R.id.order_detail_bottom_right).text = getString(R.string.delivery)
                findViewById<TextView>(R.id.order_detail_bottom_right).setTextColor(resources.getColor(R.color.custom_white))
                findViewById<TextView>(R.id.order_detail_bottom_right).setBackgroundResource(R.drawable.shape_c_333333_4)
            }
            OrderState.STATE_WAITRECEIVE -> { //待收货
                findViewById<StepsView>(R.id.order_detail_order_step).setTitle(*arrayOf(getString(if (detail.orderType == 10) R.string.deposit_paid else R.string.auction_won), getString(if (detail.orderType == 10) R.string.paid1 else R.string.paid), getString(R.string.shipped), getString(R.string.to_be_received), getString(R.string.to_be_evaluated)))
                findViewById<StepsView>(R.id.order_detail_order_step).visibility = View.VISIBLE //待收货状态
                findViewById<StepsView>(R.id.order_detail_order_step).setPosition(3)
                findViewById<TextView>(R.id.order_detail_action_button).visibility = View.VISIBLE
                //显示物流信息
                findViewById<RelativeLayout>(R.id.order_detail_express_layout).visibility = View.VISIBLE
                // Starts the receipt countdown only when time remains. surplusTime goes to time()
                // as a count of seconds, which time() multiplies by 1000 before formatting.
                if (detail.surplusTime > 0) time(detail.surplusTime.toLong())
            }
            OrderState.STATE_WAITAPPRAISE -> { //待评价
                findViewById<StepsView>(R.id.order_detail_order_step).setTitle(*arrayOf(if (detail.orderType == 10) getString(R.string.deposit_paid) else getString(R.string.auction_won), if (detail.orderType == 10) getString(R.string.paid1) else getString(R.string.paid), getString(R.string.shipped), getString(R.string.received), getString(R.string.to_be_evaluated)))
                findViewById<StepsView>(R.id.order_detail_order_step).visibility = View.VISIBLE //待评价状态
                findViewById<StepsView>(R.id.order_detail_order_step).setPosition(4)
                findViewById<RelativeLayout>(R.id.order_detail_express_layout).visibility = View.VISIBLE
            }
            OrderState.STATE_SUCCESS -> { //已完成
                // Completed orderType 30 orders show only the completion text; other types fill
                // every step title and set position 5.
                if (detail.orderType == 30) {
                    findViewById<TextView>(R.id.order_detail_order_transfer_complete).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.order_detail_order_transfer_complete).text = getString(R.string.trans_complete)
                } else {
                    findViewById<StepsView>(R.id.order_detail_order_step).setTitle(*arrayOf(if (detail.orderType == 10) getString(R.string.deposit_paid) else getString(R.string.auction_won), if (detail.orderType == 10) getString(R.string.paid1) else getString(R.string.paid), getString(R.string.shipped), getString(R.string.received), getString(R.string.evaluated)))
                    findViewById<StepsView>(R.id.order_detail_order_step).visibility = View.VISIBLE //已完成状态
                    findViewById<StepsView>(R.id.order_detail_order_step).setPosition(5)
                    findViewById<RelativeLayout>(R.id.order_detail_express_layout).visibility = View.VISIBLE
                }
            }
            OrderState.STATE_TRANSFER_SUCCESS -> { //已完成
                findViewById<TextView>(R.id.order_detail_order_transfer_complete).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_detail_order_transfer_complete).text = getString(R.string.trans_complete)
            }
            // Both pairs of deposit-stage states show the same titles, with position 1 on the
            // second step.
            OrderState.STATE_SUPPLEMENT, OrderState.STATE_NON_TRANSFER -> { //订金已支付
                findViewById<StepsView>(R.id.order_detail_order_step).setTitle(*arrayOf(getString(R.string.deposit_paid), getString(R.string.to_be_supplemented), getString(R.string.wait_delivery), getString(R.string.to_be_received), getString(R.string.to_be_evaluated)))
                findViewById<StepsView>(R.id.order_detail_order_step).visibility = View.VISIBLE //待补款状态
                findViewById<StepsView>(R.id.order_detail_order_step).setPosition(1)
            }
            OrderState.STATE_EARNEST_MONEY, OrderState.STATE_EARNEST_NON_TRANSFER -> { //订金已支付
                findViewById<StepsView>(R.id.order_detail_order_step).setTitle(*arrayOf(getString(R.string.deposit_paid), getString(R.string.to_be_supplemented), getString(R.string.wait_delivery), getString(R.string.to_be_received), getString(R.string.to_be_evaluated)))
                findViewById<StepsView>(R.id.order_detail_order_step).visibility = View.VISIBLE //待补款状态
                findViewById<StepsView>(R.id.order_detail_order_step).setPosition(1)
            }
            OrderState.STATE_ALREADY_TRANSFER -> {
                findViewById<TextView>(R.id.order_detail_order_transfer_complete).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_detail_order_transfer_complete).text = getString(R.string.trans_complete)
            }
            // Shipping overtime shows the overtime text and tips and hides the receiver block.
            OrderState.STATE_SEND_OVERTIME -> {
                findViewById<TextView>(R.id.order_detail_order_transfer_complete).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_detail_order_transfer_complete).text = getString(R.string.not_shipped_over_time)
                findViewById<TextView>(R.id.order_detail_order_overtime_tips).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.order_detail_receive_layout).visibility = View.GONE
            }
            // Closed orders hide the step bar and show a status line instead; the two timeout
            // states share the overtime message.
            OrderState.STATE_CANCEL -> {
                findViewById<StepsView>(R.id.order_detail_order_step).visibility = View.GONE
                findViewById<TextView>(R.id.order_detail_order_status).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_detail_order_status).text = getString(R.string.order_already_close)
            }
            OrderState.STATE_TIMEOUT_ADVANCE,OrderState.STATE_TIMEOUT -> {
                findViewById<StepsView>(R.id.order_detail_order_step).visibility = View.GONE
                findViewById<TextView>(R.id.order_detail_order_status).visibility = View.VISIBLE
                findViewById<TextView>(R.id.order_detail_order_status).text = getString(R.string.order_overtime_close)
            }
        }
        // For orderType 30 the remark row shows remindMobile (see the remark text below), so the
        // row is hidden when that number is empty.
        if (detail.orderType == 30 && TextUtils.isEmpty(detail.remindMobile)) { //尾款订单
            findViewById<RelativeLayout>(R.id.order_detail_order_remark_layout).visibility = View.GONE
        }
        // Receiver name is the receiver label, a full-width colon and reciver.
        findViewById<TextView>(R.id.order_detail_receive_name).text = "${getString(R.string.receiver)}：${detail.reciver}"
        findViewById<TextView>(R.id.order_detail_receive_phone).text = detail.mobile
        findViewById<TextView>(R.id.order_detail_receive_address).text = detail.fullAddress
        // The express line shows the first tracking entry's context when data exists, the server's
        // message when the list is null or empty, and the no-result text when there is no express
        // result at all.
        if (detail.expressResult != null) {
            if (detail.expressResult.data != null && detail.expressResult.data.size > 0) {
                findViewById<TextView>(R.id.order_detail_express).text = detail.expressResult.data[0].context
            } else {
                findViewById<TextView>(R.id.order_detail_express).text = detail.expressResult.message
            }
        } else {
            findViewById<TextView>(R.id.order_detail_express).text = getString(R.string.no_query_result)
        }
        findViewById<TextView>(R.id.order_detail_product_name).text = detail.getpName()
        findViewById<TextView>(R.id.order_detail_product_sku).text = detail.skuProperties
        // For example, buyCounts 2 becomes x2, and an orderMoney of 99 becomes ¥99.00.
        findViewById<TextView>(R.id.order_detail_product_count).text = String.format(Locale.getDefault(), "x%d", detail.buyCounts)
        findViewById<TextView>(R.id.order_detail_product_price).text = String.format(Locale.getDefault(), "¥%.2f", detail.orderMoney)
        GlideArms.with(activity).load(detail.coverPic).into(findViewById<ImageView>(R.id.order_detail_product_pic))
        // expressType 0 and 1 map to fixed texts. Any other value prints expressMoney after +¥ as
        // its plain string, without the two-decimal format used for prices.
        findViewById<TextView>(R.id.order_detail_order_express).text = when (detail.expressType) {
            0 -> { //包邮
                getString(R.string.free_postage)
            }
            1 -> { //到付
                getString(R.string.cash_on_delivery)
            }
            else -> "+¥${detail.expressMoney}"
        }
        findViewById<TextView>(R.id.order_detail_order_remark).text = if (detail.orderType == 30) detail.remindMobile else detail.remark
        // For orderType 10 the two money views swap content by stage. While the deposit is unpaid,
        // book_supplement gets supplementMoney and book_reserve gets reserveMoney. From the
        // deposit-paid stage on, book_supplement shows reserveMoney and book_reserve shows
        // supplementMoney. Only book_supplement carries the ¥ sign.
        if (detail.orderType == 10) { //预定订单
            when (detail.state) {
                OrderState.STATE_WAITPAY -> { //待付订金
                    findViewById<TextView>(R.id.order_detail_book_supplement).text = String.format(Locale.getDefault(), "¥%.2f", detail.supplementMoney)
                    findViewById<TextView>(R.id.order_detail_book_reserve).text = String.format(Locale.getDefault(), "%.2f", detail.reserveMoney)
                    findViewById<TextView>(R.id.order_detail_book_phone).text = detail.remindMobile
                    findViewById<RelativeLayout>(R.id.order_detail_order_remark_layout).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.order_detail_receive_layout).visibility = View.GONE
                }
                // Once shipping starts, the remark and receiver rows appear and the reminder phone
                // row is hidden.
                OrderState.STATE_WAITSEND, OrderState.STATE_WAITRECEIVE, OrderState.STATE_WAITAPPRAISE, OrderState.STATE_SUCCESS, OrderState.STATE_TRANSFER_SUCCESS -> { //待发货、待收货、待评价、已完成
                    findViewById<TextView>(R.id.order_detail_book_text1).text = getString(R.string.deposit_paid) + "："
                    findViewById<TextView>(R.id.order_detail_book_text2).text = getString(R.string.supplement_payment) + "："
                    findViewById<TextView>(R.id.order_detail_book_supplement).text = String.format(Locale.getDefault(), "¥%.2f", detail.reserveMoney)
                    findViewById<TextView>(R.id.order_detail_book_reserve).text = String.format(Locale.getDefault(), "%.2f", detail.supplementMoney)
                    findViewById<RelativeLayout>(R.id.order_detail_order_remark_layout).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.order_detail_book_phone_root_layout).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.order_detail_receive_layout).visibility = View.VISIBLE
                }
                // Deposit paid with the balance pending: the reminder phone is filled, and the
                // remark and receiver rows are hidden.
                OrderState.STATE_EARNEST_MONEY, OrderState.STATE_EARNEST_NON_TRANSFER, OrderState.STATE_SUPPLEMENT, OrderState.STATE_NON_TRANSFER, OrderState.STATE_TRANSFER_ING -> { //订金已支付、待补尾款
                    findViewById<TextView>(R.id.order_detail_book_text1).text = getString(R.string.deposit_paid) + "："
                    findViewById<TextView>(R.id.order_detail_book_text2).text = getString(R.string.balance_to_be_paid) + "："
                    findViewById<TextView>(R.id.order_detail_book_supplement).text = String.format(Locale.getDefault(), "¥%.2f", detail.reserveMoney)
                    findViewById<TextView>(R.id.order_detail_book_reserve).text = String.format(Locale.getDefault(), "%.2f", detail.supplementMoney)
                    findViewById<TextView>(R.id.order_detail_book_phone).text = detail.remindMobile
                    findViewById<RelativeLayout>(R.id.order_detail_order_remark_layout).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.order_detail_receive_layout).visibility = View.GONE
                }
                // Closed or transferred reservations show the amounts in the unpaid-deposit order
                // and hide the remark row, leaving the receiver row as earlier passes set it.
                OrderState.STATE_ALREADY_TRANSFER, OrderState.STATE_CANCEL, OrderState.STATE_TIMEOUT, OrderState.STATE_TIMEOUT_ADVANCE -> {
                    findViewById<TextView>(R.id.order_detail_book_supplement).text = String.format(Locale.getDefault(), "¥%.2f", detail.supplementMoney)
                    findViewById<TextView>(R.id.order_detail_book_reserve).text = String.format(Locale.getDefault(), "%.2f", detail.reserveMoney)
                    findViewById<TextView>(R.id.order_detail_book_phone).text = detail.remindMobile
                    findViewById<RelativeLayout>(R.id.order_detail_order_remark_layout).visibility = View.GONE
                }
            }
        }
        GlideArms.with(activity).load(detail.userAvatar).error(R.mipmap.ic_default_avatar).placeholder(R.mipmap.ic_default_avatar).into(findViewById<ImageView>(R.id.order_detail_seller_avatar))
        findViewById<TextView>(R.id.order_detail_seller_name).text = detail.userName
        // The seller type badge shows only for targetType 0; setImageLevel picks the drawable for
        // targetVipLevel when the image is a level-list.
        findViewById<ImageView>(R.id.order_detail_seller_type).visibility = if (detail.targetType == 0) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.order_detail_seller_type).setImageLevel(detail.targetVipLevel)
        // The label and a full-width colon become part of the format string, so the text reads as
        // the label, the colon, then orderCode.
        findViewById<TextView>(R.id.order_detail_order_number).text = String.format(getString(R.string.order_number) + "：%s", detail.orderCode)
        // A null payType hides the payment row; 0, 1 and 5 each select their own string, and any
        // other value shows the unknown string.
        findViewById<TextView>(R.id.order_detail_order_pay_type).visibility = if (detail.payType == null) View.GONE else View.VISIBLE
        if (detail.payType != null) findViewById<TextView>(R.id.order_detail_order_pay_type).text = getString(R.string.payment_method) + "：" + getString(
                when (detail.payType) {
                    0 -> R.string.zhifubao
                    1 -> R.string.wexin
                    5 -> R.string.balance
                    else -> R.string.unknown
                })
        // The pay number and pay time rows are hidden when empty and filled only when present; the
        // creation time row is filled on every call.
        findViewById<TextView>(R.id.order_detail_order_pay_number).visibility = if (TextUtils.isEmpty(detail.payCode)) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(detail.payCode)) findViewById<TextView>(R.id.order_detail_order_pay_number).text = String.format(getString(R.string.pay_number) + "：%s", detail.payCode)
        findViewById<TextView>(R.id.order_detail_order_create_time).text = String.format(getString(R.string.order_create_time) + "：%s", detail.createTime)
        findViewById<TextView>(R.id.order_detail_order_pay_time).visibility = if (TextUtils.isEmpty(detail.payTime)) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(detail.payTime)) findViewById<TextView>(R.id.order_detail_order_pay_time).text = String.format(getString(R.string.pay_time) + "：%s", detail.payTime)
    }

    /**
     * Splits milliseconds into whole days, hours of the day and minutes of the hour for the
     * countdown string, dropping seconds. For example, 90,061,000 ms (1 day, 1 hour, 1 minute, 1
     * second) gives 1, 1 and 1.
     */
    private fun formatTime(time: Long) = getString(R.string.buyer_confirms_receipt_countdown, time / (24L * 60L * 60L * 1000L), (time % (24L * 60L * 60L * 1000L) / (60L * 60L * 1000L)), (time % (24L * 60L * 60L * 1000L) % (60L * 60L * 1000L) / (60L * 1000L)))

    /**
     * Counts down leftTime seconds. interval emits 0, 1, 2 and so on every second, starting at
     * once, and each tick shows leftTime minus the tick count, never below 0, on the main thread.
     * With leftTime 3, ticks 0 to 3 show 3, 2, 1 and 0 seconds left. Tick 4, the first above
     * leftTime, stops the timer, requests the order again and hides the line. Any earlier
     * countdown is disposed first.
     */
    fun time(leftTime: Long) {
        closeCountDownTimer()
        countDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { l ->
            if (findViewById<TextView>(R.id.order_detail_order_pay_time) == null) {
                closeCountDownTimer()
                return@subscribe
            }
            findViewById<TextView>(R.id.order_detail_receive_time).visibility = View.VISIBLE
            // Html.fromHtml renders any markup in the formatted string; because formatTime drops
            // seconds, the shown text changes about once a minute.
            findViewById<TextView>(R.id.order_detail_receive_time).text = Html.fromHtml(formatTime(Math.max(leftTime - l, 0) * 1000))
            if (l > leftTime) {
                closeCountDownTimer()
                orderId?.let { mPresenter?.getOrderDetail(it) }
                findViewById<TextView>(R.id.order_detail_receive_time).visibility = View.GONE
            }
        }
    }

    /**
     * Disposes the countdown if it is still live and clears the field, so repeat calls, or calls
     * with no timer, do nothing.
     */
    fun closeCountDownTimer() {
        if (countDownTimer != null) {
            if (!countDownTimer!!.isDisposed) countDownTimer!!.dispose()
            countDownTimer = null
        }
    }

    /**
     * Stops the countdown so its main-thread ticks no longer touch this activity's views after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeCountDownTimer()
    }

    /**
     * EventBus handler for the TAG_Refresh_Order tag that requests the order again; the Boolean
     * payload is not read.
     */
    @Subscriber(tag = "TAG_Refresh_Order")
    fun refresh(bool: Boolean?) {
        orderId?.let { mPresenter?.getOrderDetail(it) }
    }
}
