/*
 * Shows the order section of an order detail screen and handles its buttons. The host passes an
 * OrderDetail to setData, which caches its type and state and calls updateUI. updateUI resets the
 * shared action views, shows the section for spot-like, booking or transfer orders, and hands
 * booking orders to updateBook, which picks the rows, labels and amounts for each state. onClick
 * reads the same cached order, type and state to choose a route to open, a tip to show, or a
 * remind-phone update to send, so it has nothing to act on until setData has run. showOverTime
 * locks the editable phone fields and the remark editor after rendering.
 */
package com.dralania.mokeng.module.buy.part

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.integration.lifecycle.Lifecycleable
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.constant.AfterSaleState
import com.dralania.mokeng.app.constant.ExpressType
import com.dralania.mokeng.app.constant.OrderState
import com.dralania.mokeng.app.constant.OrderType
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.newversion.DepositInfo
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.buy.OrderAfterSaleDialog
import com.dralania.mokeng.module.buy.OrderDetailActivity
import com.dralania.mokeng.widget.smartpopup.SmartPopupWindow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlinx.android.synthetic.main.order_detail_part_order.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * Holds no presenter logic of its own: initData does nothing, and all content arrives through
 * setData.
 */
class ODPartOrderFragment : MySupportFragment<IPresenter>() {

    /**
     * Order being shown. It is null until setData receives an OrderDetail, and most click branches
     * return early while it is null. It is internal, so code outside the class but in the same
     * module can read or replace it.
     */
    internal var orderDetail: OrderDetail? = null
    /**
     * Copies of orderDetail.orderType and state, taken in setData. Both start at 0 and are read by
     * updateUI, updateBook and onClick, so they must be refreshed together with orderDetail or the
     * views and click routing will disagree.
     */
    private var orderType: Int = 0
    private var orderState: Int = 0

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.order_detail_part_order, container, false)

    override fun initData(savedInstanceState: Bundle?) {}

    /**
     * One handler serves six views, and the branch is chosen by view id.
     */
    @OnClick(R.id.order_detail_action_button, R.id.order_detail_book_card,
            R.id.order_detail_book_text4_button, R.id.order_detail_deposit_renewal, R.id.order_detail_deposit_sell, R.id.order_detail_transfer_phone_btn)
    fun onClick(view: View) {
        when (view.id) {
            // The action button's meaning depends on type and state, matching the text updateUI
            // and updateBook gave it. The checks run in order and each matching case returns. For
            // example, a Spot order in STATE_WAITSEND opens the refund page and never reaches the
            // booking checks. A combination that matches no case does nothing.
            R.id.order_detail_action_button -> {
                orderDetail ?: return
                if (orderType == OrderType.Spot && (orderState == OrderState.STATE_WAITSEND || orderState == OrderState.STATE_WAITRECEIVE)) {
                    // The refund page gets the order and the host's business flag. The cast needs
                    // the fragment to sit in an OrderDetailActivity; any other host throws
                    // ClassCastException here.
                    ARouter.getInstance().build("/PAGE/order/refund").withObject("KEY_OBJECT", orderDetail)
                            .withBoolean("KEY_BOOLEAN", (activity as OrderDetailActivity).business)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    return
                }

                if (orderType == OrderType.Book || orderType == OrderType.PreBook) {
                    // Non-transferable booking states show a tip popup anchored to the tapped
                    // button instead of navigating. updateBook also marks the button selected in
                    // these two states.
                    if (orderState == OrderState.STATE_EARNEST_NON_TRANSFER || orderState == OrderState.STATE_NON_TRANSFER) {
                        val popupView: View = ArmsUtils.inflate(activity, R.layout.widget_layout_popup_tips)!!
                        (popupView.findViewById(R.id.tv_tag) as TextView).text = getString(R.string.cannot_transfer_in_this_state)
                        SmartPopupWindow.Builder.build(activity!!, popupView)
                                .setOutsideTouchDismiss(true)
                                .createPopupWindow()
                                .showAtAnchorView(view, 2, 4, 0, 0)
                        return
                    }
                }

                if (orderType == OrderType.Book || orderType == OrderType.PreBook) {
                    if (orderState == OrderState.STATE_EARNEST_MONEY || orderState == OrderState.STATE_SUPPLEMENT) {
                        val detail = orderDetail!!
                        // A reserveCard value of 1 blocks the transfer with a toast. Any other
                        // value opens the transfer page with the whole order.
                        if (detail.reserveCard == 1) {
                            showToast(R.string.book_card_deliveryed_order_cannot_trans)
                            return
                        }
                        ARouter.getInstance().build("/PAGE/product/new/transfer").withObject("KEY_OBJECT", orderDetail)
                                .navigation(activity, LoginNavigationCallbackImpl())
                        return
                    }
                }

                if (orderType == OrderType.Book || orderType == OrderType.PreBook) {
                    if (orderState == OrderState.STATE_WAITRECEIVE
                            || orderState == OrderState.STATE_WAITAPPRAISE
                            || orderState == OrderState.STATE_SUCCESS) {
                        // Only APPLY_YES, APPLY_NO and APPLY_ING act here. Any other after-sale
                        // value does nothing, but the branch still returns.
                        when (orderDetail!!.afterSaleState) {
                            AfterSaleState.STATE_APPLY_YES -> {
                                ARouter.getInstance().build("/PAGE/order/after/sale")
                                        .withObject("KEY_OBJECT", orderDetail).navigation(activity, LoginNavigationCallbackImpl())
                            }

                            AfterSaleState.STATE_APPLY_NO -> {
                                showToast(orderDetail!!.unableAfterSaleText)
                            }
                            AfterSaleState.STATE_APPLY_ING -> {
                                // The after-sale dialog is built from the order id.
                                // fragmentManager!! throws if the fragment has no manager at that
                                // moment.
                                OrderAfterSaleDialog.newInstance(orderDetail!!.id).show(fragmentManager!!, "Order_AfterSale")
                            }
                        }
                        return
                    }
                }

                // A transfer in progress opens the operate page keyed by protoId, with position 2
                // and the cover picture. The orderDetail!! here is covered by the null guard at
                // the top of the branch.
                if ((orderType == OrderType.Book || orderType == OrderType.PreBook) && orderState == OrderState.STATE_TRANSFER_ING) {
                    ARouter.getInstance().build("/PAGE/prssoduct/operate").withString("KEY_ID", orderDetail!!.protoId)
                            .withInt("KEY_POSITION", 2).withString("KEY_URL", orderDetail?.coverPic).navigation(activity, LoginNavigationCallbackImpl())
                    return
                }
            }
            R.id.order_detail_book_card -> {
                // Opens the book card page with the current order. updateBook shows this card only
                // when canReserveCard is 1.
                ARouter.getInstance().build("/PAGE/product/book/card").withObject("KEY_OBJECT", orderDetail).navigation(activity, LoginNavigationCallbackImpl())
            }
            R.id.order_detail_book_text4_button -> {
                orderDetail ?: return
                // Trims leading and trailing characters whose code is at most a space, so " 12 "
                // becomes "12".
                val phone = order_detail_book_text4_value.text.toString().trim { it <= ' ' }
                // An unchanged number only prompts the user to edit it, and no request is sent.
                if (orderDetail!!.remindMobile == phone) {
                    showToast(R.string.pls_edit_phone_number)
                    return
                }
                // Reached only when the number differs. An empty field is rejected before any
                // request is sent.
                if (orderDetail!!.remindMobile != phone) {
                    if (phone.isEmpty()) {
                        showToast(R.string.fill_in_phone_number)
                        return
                    }
                    // The request body uses the keys orderIds and remindMobile, and the single
                    // order id goes under the plural key.
                    val map = HashMap<String, Any>()
                    map["orderIds"] = orderDetail!!.id
                    map["remindMobile"] = phone
                    // Runs the update on the io scheduler and delivers on the main thread. It maps
                    // any response to true, so onNext means only that the call succeeded. It is
                    // bound to the fragment lifecycle, so a result that arrives after the binding
                    // ends is disposed of, and errors go to the shared errorHandler.
                    repositoryManager.obtainRetrofitService(OrderService::class.java)
                            .orderUpdate(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { true }
                            .compose(RxLifecycleUtils.bindToLifecycle<Boolean>(this as Lifecycleable<*>))
                            .subscribe(object : ErrorHandleSubscriber<Boolean>(errorHandler) {
                                // Stores the new number locally, so a second tap with the same
                                // text hits the unchanged check above and sends nothing.
                                override fun onNext(t: Boolean) {
                                    this@ODPartOrderFragment.showToast(R.string.edit_completion)
                                    orderDetail!!.remindMobile = phone
                                }
                            })
                }
            }

            R.id.order_detail_deposit_renewal -> {
                orderDetail ?: return
                // Renewal opens its page with the whole order and has no state check of its own.
                ARouter.getInstance().build("/PAGE/order/deposit/renewal").withObject("KEY_OBJECT", orderDetail)
                        .navigation(activity, LoginNavigationCallbackImpl())
            }

            R.id.order_detail_deposit_sell -> {
                orderDetail ?: return
                // Selling needs remaining time above zero. With surplusTime 0 or less the branch
                // falls through to the renew-first toast. This matches updateUI, which shows the
                // sell button selected unless shelfState is 0 and surplusTime is positive.
                if (orderDetail!!.surplusTime > 0) {
                    // Any nonzero shelfState runs the product check for transProId and stops. When
                    // transProId is null it just stops.
                    if (orderDetail!!.shelfState != 0) {
                        orderDetail!!.transProId?.let {
                            PageUtils.productJumpCheck(activity, it)
                        }
                        return
                    }

                    // When exprIsPay is 1, the branch opens the transfer page with a DepositInfo
                    // built from the order under KEY_OTHER, and a null name becomes an empty
                    // string. Any other value opens the express payment page with the order
                    // instead.
                    if (orderDetail!!.exprIsPay == 1) {
                        ARouter.getInstance().build("/PAGE/product/new/transfer")
                                .withObject("KEY_OTHER", orderDetail!!.run {
                                    DepositInfo(orderId = this.id,
                                            orderCode = this.orderCode,
                                            pName = this.getpName() ?: "",
                                            skuProperties = this.skuProperties,
                                            coverPic = this.coverPic,
                                            orderMoney = this.orderMoney,
                                            transRate = this.transRate)
                                })
                                .navigation(activity, LoginNavigationCallbackImpl())
                    } else {
                        ARouter.getInstance().build("/PAGE/order/pay/express/money")
                                .withObject("KEY_OBJECT", orderDetail!!)
                                .navigation(activity, LoginNavigationCallbackImpl())
                    }
                    return
                }
                showToast(R.string.renew_first)
            }
            R.id.order_detail_transfer_phone_btn -> {
                orderDetail ?: return
                // Follows the same flow as the booking phone button, but reads
                // order_detail_transfer_phone. updateUI fills that field for transfer orders and
                // makes it focusable only in STATE_WAITPAY.
                val phone = order_detail_transfer_phone.text.toString().trim { it <= ' ' }
                if (orderDetail?.remindMobile == phone) {
                    showToast(R.string.pls_edit_phone_number)
                    return
                }
                if (orderDetail?.remindMobile != phone) {
                    if (phone.isEmpty()) {
                        showToast(R.string.fill_in_phone_number)
                        return
                    }
                    val map = HashMap<String, Any>()
                    map["orderIds"] = orderDetail!!.id
                    map["remindMobile"] = phone
                    repositoryManager.obtainRetrofitService(OrderService::class.java)
                            .orderUpdate(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { true }
                            .compose(RxLifecycleUtils.bindToLifecycle<Boolean>(this as Lifecycleable<*>))
                            .subscribe(object : ErrorHandleSubscriber<Boolean>(errorHandler) {
                                override fun onNext(t: Boolean) {
                                    this@ODPartOrderFragment.showToast(R.string.edit_completion)
                                    orderDetail!!.remindMobile = phone
                                }
                            })
                }
            }
        }
    }

    /**
     * Anything that is not an OrderDetail, null included, is ignored and leaves the previous order
     * and views unchanged. Type and state are copied before updateUI because updateUI and
     * updateBook read the cached fields.
     */
    override fun setData(data: Any?) {
        if (data !is OrderDetail) return
        this.orderDetail = data
        orderType = orderDetail!!.orderType
        orderState = orderDetail!!.state
        updateUI()
    }

    @SuppressLint("SetTextI18n")
    private fun updateUI() {
        // Free postage and cash on delivery show fixed strings. Any other type shows the fee to
        // two decimals in the default locale: 8.5 gives "+¥8.50", with a comma decimal in locales
        // that use one.
        order_detail_order_express.text = when (orderDetail!!.expressType) {
            ExpressType.FreePostage -> getString(R.string.free_postage)
            ExpressType.CashOnDelivery -> getString(R.string.cash_on_delivery)
            else -> "+¥%.2f".format(Locale.getDefault(), orderDetail!!.expressMoney)
        }
        // Resets the action area on every call, because setData can run again for another order
        // and the branches below mostly switch things on. The baseline is a hidden layout with a
        // visible, enabled, unselected button.
        order_detail_action_layout.visibility = View.GONE
        order_detail_action_button.visibility = View.VISIBLE
        order_detail_action_button.isEnabled = true
        order_detail_action_button.isSelected = false
        // At most one of the three type sections is visible. An order type outside these lists
        // hides all three.
        order_detail_order_type_spot.visibility = if (orderType == OrderType.Spot || orderType == OrderType.BlindBox || orderType == OrderType.Ticket) View.VISIBLE else View.GONE
        order_detail_order_type_book.visibility = if (orderType == OrderType.Book || orderType == OrderType.PreBook) View.VISIBLE else View.GONE
        order_detail_order_type_transfer.visibility = if (orderType == OrderType.Transfer) View.VISIBLE else View.GONE
        // The deposit actions appear only in STATE_DEPOSIT_ING.
        order_detail_deposit_layout.visibility = if (orderState == OrderState.STATE_DEPOSIT_ING) View.VISIBLE else View.GONE

        // The sell button is selected unless shelfState is 0 and surplusTime is positive, the only
        // combination in which onClick can reach the transfer or express payment routes. For
        // example, shelfState 1 or surplusTime 0 shows it selected.
        order_detail_deposit_sell.isSelected = !(orderDetail!!.shelfState == 0 && (orderDetail!!.surplusTime > 0))
        when (orderType) {
            // spot-type orders
            OrderType.Spot, OrderType.BlindBox, OrderType.Ticket -> {
                order_detail_order_express_layout.visibility = View.VISIBLE
                // Discount rows appear only for positive amounts, though their text is set either
                // way, so a couponMoney of 0 hides the coupon row.
                order_detail_spot_coupon_layout.visibility = if (orderDetail!!.couponMoney > 0) View.VISIBLE else View.GONE
                order_detail_spot_coupon.text = "-¥%.2f".format(Locale.getDefault(), orderDetail!!.couponMoney)
                order_detail_spot_balance_layout.visibility = if (orderDetail!!.balanceMoney > 0) View.VISIBLE else View.GONE
                order_detail_spot_balance.text = "-¥%.2f".format(Locale.getDefault(), orderDetail!!.balanceMoney)
                order_detail_spot_total_money.text = "%.2f".format(Locale.getDefault(), orderDetail!!.realOrderMoney)
                order_detail_spot_remark.text = orderDetail!!.remark

                // The remark can be edited only while the order waits for payment. An arrow
                // drawable is added, and a click opens the edit page with request code 6001,
                // prefilled with the current remark or an empty string.
                if (orderState == OrderState.STATE_WAITPAY) {
                    order_detail_spot_remark.text = if (TextUtils.isEmpty(orderDetail!!.remark)) getString(R.string.remark_to_seller) else orderDetail!!.remark
                    val drawable: Drawable = mContext.resources.getDrawable(R.mipmap.ic_arrow_black)
                    // setCompoundDrawables uses the drawable's existing bounds. Without setBounds
                    // the arrow would have zero size and not show.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    order_detail_spot_remark.setCompoundDrawables(null, null, drawable, null)
                    order_detail_spot_remark.setOnClickListener {
                        ARouter.getInstance().build("/PAGE/base/edit").withString("KEY_TYPE", "TYPE_MESSAGE")
                                .withString("KEY_NAME", if (TextUtils.isEmpty(orderDetail!!.remark)) "" else orderDetail!!.remark).navigation(activity, 6001)
                    }
                } else {
                    // Other states show a placeholder for an empty remark. They also remove any
                    // arrow and click listener left over from an earlier STATE_WAITPAY render.
                    order_detail_spot_remark.text = if (TextUtils.isEmpty(orderDetail!!.remark)) getString(R.string.empty) else orderDetail!!.remark
                    order_detail_spot_remark.setCompoundDrawables(null, null, null, null)
                    order_detail_spot_remark.setOnClickListener(null)
                }

                // Only plain Spot orders get the refund button, not BlindBox or Ticket, and only
                // in the two states that onClick routes to the refund page.
                if (orderType == OrderType.Spot &&
                        (orderState == OrderState.STATE_WAITSEND ||
                                orderState == OrderState.STATE_WAITRECEIVE)) {
                    order_detail_action_layout.visibility = View.VISIBLE
                    order_detail_book_card.visibility = View.GONE
                    order_detail_action_button.text = getString(R.string.apply_refund)
                    order_detail_action_button.isEnabled = true
                }
            }
            // booking orders
            OrderType.Book, OrderType.PreBook -> {
                updateBook()
            }
            // transfer orders
            OrderType.Transfer -> {
                // Transfer orders show their own coupon, balance and total rows. The phone field
                // is focusable and its save button visible only in STATE_WAITPAY.
                order_detail_order_express_layout.visibility = View.GONE
                order_detail_transfer_coupon.text = "-¥%.2f".format(Locale.getDefault(), orderDetail!!.couponMoney)
                order_detail_transfer_coupon_layout.visibility = if (orderDetail!!.couponMoney > 0) View.VISIBLE else View.GONE
                order_detail_transfer_balance.text = "-¥%.2f".format(Locale.getDefault(), orderDetail!!.balanceMoney)
                order_detail_transfer_balance_layout.visibility = if (orderDetail!!.balanceMoney > 0) View.VISIBLE else View.GONE
                order_detail_transfer_money.text = "%.2f".format(Locale.getDefault(), orderDetail!!.realOrderMoney)
                order_detail_transfer_phone.setText(orderDetail!!.remindMobile)
                order_detail_transfer_phone.isFocusable = orderState == OrderState.STATE_WAITPAY
                order_detail_transfer_phone_btn.visibility = if (orderState == OrderState.STATE_WAITPAY) View.VISIBLE else View.GONE
            }
            else -> {
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateBook() {
        order_detail_order_express_layout.visibility = View.GONE
        order_detail_order_coupon.text = "-¥%.2f".format(Locale.getDefault(), orderDetail!!.couponMoney)
        order_detail_order_coupon_layout.visibility = if (orderDetail!!.couponMoney > 0) View.VISIBLE else View.GONE
        order_detail_order_balance.text = "-¥%.2f".format(Locale.getDefault(), orderDetail!!.balanceMoney)
        order_detail_order_balance_layout.visibility = if (orderDetail!!.balanceMoney > 0) View.VISIBLE else View.GONE
        // The booking transfer row appears only when transReserveMoney is non-null and positive.
        // Its text falls back to 0.0, so a null amount formats as "¥0.00" in a hidden row.
        order_detail_book_trans_layout.visibility = if (orderDetail!!.transReserveMoney?.let { it > 0 } == true) View.VISIBLE else View.GONE
        order_detail_book_trans_value.text = "¥%.2f".format(Locale.getDefault(), orderDetail!!.transReserveMoney ?: 0.0)
        // Row text0 starts visible only for PreBook orders. The STATE_WAITPAY and cancel branches
        // hide it again.
        order_detail_book_text0_layout.visibility = if (orderType == OrderType.PreBook) View.VISIBLE else View.GONE
        order_detail_book_text0_value.text = "¥%.2f".format(Locale.getDefault(), orderDetail!!.aheadMoney)
        // Fallback text for nullable amounts: a null aheadMoney or reserveMoney is shown as "-".
        var payBlance = "-"
        when (orderState) {
            // While waiting for payment, the phone stays editable with its save button. PreBook
            // shows only rows 3 and 4 with aheadMoney. Book shows rows 2 to 4, with
            // supplementMoney in row 2 and reserveMoney in row 3.
            OrderState.STATE_WAITPAY -> {
                if (orderType == OrderType.PreBook) {
                    order_detail_book_text0_layout.visibility = View.GONE
                    order_detail_book_text1_layout.visibility = View.GONE
                    order_detail_book_text2_layout.visibility = View.GONE
                    order_detail_book_text3_layout.visibility = View.VISIBLE
                    order_detail_book_text4_layout.visibility = View.VISIBLE
                    order_detail_book_text3.text = ("待付预留金：")
                    order_detail_book_text3_value.text = (orderDetail!!.aheadMoney?.let { "%.2f".format(Locale.getDefault(), it) } ?: payBlance)
                    order_detail_book_text4_value.setText(orderDetail!!.remindMobile)
                    order_detail_book_text4_button.visibility = View.VISIBLE
                } else {
                    order_detail_book_text1_layout.visibility = View.GONE
                    order_detail_book_text2_layout.visibility = View.VISIBLE
                    order_detail_book_text3_layout.visibility = View.VISIBLE
                    order_detail_book_text4_layout.visibility = View.VISIBLE
                    order_detail_book_text2_value.text = ("¥%.2f".format(Locale.getDefault(), orderDetail!!.supplementMoney))
                    order_detail_book_text3_value.text = ("%.2f".format(Locale.getDefault(), orderDetail!!.reserveMoney))
                    order_detail_book_text4_value.setText(orderDetail!!.remindMobile)
                    order_detail_book_text4_button.visibility = View.VISIBLE
                }
            }
            // In the earnest state the action button is the transfer button, which onClick routes
            // to the transfer page. Row 1 shows reserveMoney, row 3 the balance due from
            // supplementMoney, and the phone stays editable.
            OrderState.STATE_EARNEST_MONEY -> {
                order_detail_action_layout.visibility = View.VISIBLE
                order_detail_action_button.text = getString(R.string.trans_order)
                order_detail_action_button.isEnabled = true
                order_detail_book_text1_layout.visibility = View.VISIBLE
                order_detail_book_text2_layout.visibility = View.GONE
                order_detail_book_text3_layout.visibility = View.VISIBLE
                order_detail_book_text4_layout.visibility = View.VISIBLE
                order_detail_book_text1_value.text = ("¥%.2f".format(Locale.getDefault(), orderDetail!!.reserveMoney))
                order_detail_book_text3.text = (getString(R.string.balance_to_be_paid) + "：")
                order_detail_book_text3_value.text = ("%.2f".format(Locale.getDefault(), orderDetail!!.supplementMoney))
                order_detail_book_text4_value.setText(orderDetail!!.remindMobile)
                order_detail_book_text4_button.visibility = View.VISIBLE
            }
            // The button is labelled as not transferable and marked selected but stays enabled, so
            // a tap reaches onClick, which shows the tip popup.
            OrderState.STATE_EARNEST_NON_TRANSFER -> {
                order_detail_action_layout.visibility = View.VISIBLE
                order_detail_action_button.text = getString(R.string.can_not_transfer)
                order_detail_action_button.isSelected = true
                order_detail_book_text1_layout.visibility = View.VISIBLE
                order_detail_book_text2_layout.visibility = View.GONE
                order_detail_book_text3_layout.visibility = View.VISIBLE
                order_detail_book_text4_layout.visibility = View.VISIBLE
                order_detail_book_text1_value.text = ("¥%.2f".format(Locale.getDefault(), orderDetail!!.reserveMoney))
                order_detail_book_text3.text = (getString(R.string.balance_to_be_paid) + "：")
                order_detail_book_text3_value.text = ("%.2f".format(Locale.getDefault(), orderDetail!!.supplementMoney))
                order_detail_book_text4_value.setText(orderDetail!!.remindMobile)
                order_detail_book_text4_button.visibility = View.VISIBLE
            }
            // In the prebook deposit states, row 3 shows reserveMoney, or "-" when it is null, and
            // the phone stays editable.
            OrderState.STATE_PREBOOK_MONEY, OrderState.STATE_PREBOOK_SUPPLEMENT -> {
                order_detail_book_text1_layout.visibility = View.GONE
                order_detail_book_text2_layout.visibility = View.GONE
                order_detail_book_text3_layout.visibility = View.VISIBLE
                order_detail_book_text4_layout.visibility = View.VISIBLE
                order_detail_book_text3.text = ("待补定金：")
                val reserveMoney = orderDetail!!.reserveMoney
                if (reserveMoney != null) {
                    payBlance = "%.2f".format(Locale.getDefault(), reserveMoney)
                }
                order_detail_book_text3_value.text = payBlance
                order_detail_book_text4_value.setText(orderDetail!!.remindMobile)
                order_detail_book_text4_button.visibility = View.VISIBLE
            }
            // Shows the same amounts as the earnest state, but the phone field is locked and its
            // save button hidden.
            OrderState.STATE_SUPPLEMENT -> {
                order_detail_action_layout.visibility = View.VISIBLE
                order_detail_action_button.text = getString(R.string.trans_order)
                order_detail_action_button.isEnabled = true
                order_detail_book_text1_layout.visibility = View.VISIBLE
                order_detail_book_text2_layout.visibility = View.GONE
                order_detail_book_text3_layout.visibility = View.VISIBLE
                order_detail_book_text4_layout.visibility = View.VISIBLE
                order_detail_book_text1_value.text = ("¥%.2f".format(Locale.getDefault(), orderDetail!!.reserveMoney))
                order_detail_book_text3.text = (getString(R.string.balance_to_be_paid) + "：")
                order_detail_book_text3_value.text = ("%.2f".format(Locale.getDefault(), orderDetail!!.supplementMoney))
                order_detail_book_text4_value.setText(orderDetail!!.remindMobile)
                order_detail_book_text4_value.isFocusable = false
                order_detail_book_text4_button.visibility = View.GONE
            }
            // Shows the same amounts and selected, non-transferable button as the earnest
            // non-transfer state, but with the phone locked.
            OrderState.STATE_NON_TRANSFER -> {
                order_detail_action_layout.visibility = View.VISIBLE
                order_detail_action_button.text = getString(R.string.can_not_transfer)
                order_detail_action_button.isSelected = true
                order_detail_book_text1_layout.visibility = View.VISIBLE
                order_detail_book_text2_layout.visibility = View.GONE
                order_detail_book_text3_layout.visibility = View.VISIBLE
                order_detail_book_text4_layout.visibility = View.VISIBLE
                order_detail_book_text1_value.text = ("¥%.2f".format(Locale.getDefault(), orderDetail!!.reserveMoney))
                order_detail_book_text3.text = (getString(R.string.balance_to_be_paid) + "：")
                order_detail_book_text3_value.text = ("%.2f".format(Locale.getDefault(), orderDetail!!.supplementMoney))
                order_detail_book_text4_value.setText(orderDetail!!.remindMobile)
                order_detail_book_text4_value.isFocusable = false
                order_detail_book_text4_button.visibility = View.GONE
            }
            // The enabled button labelled as transferring is routed by onClick to the operate
            // page, and the phone is locked.
            OrderState.STATE_TRANSFER_ING -> {
                order_detail_action_layout.visibility = View.VISIBLE
                order_detail_action_button.text = getString(R.string.order_transfering)
                order_detail_action_button.isEnabled = true
                order_detail_book_text1_layout.visibility = View.VISIBLE
                order_detail_book_text2_layout.visibility = View.GONE
                order_detail_book_text3_layout.visibility = View.VISIBLE
                order_detail_book_text4_layout.visibility = View.VISIBLE
                order_detail_book_text1_value.text = ("¥%.2f".format(Locale.getDefault(), orderDetail!!.reserveMoney))
                order_detail_book_text3.text = (getString(R.string.balance_to_be_paid) + "：")
                order_detail_book_text3_value.text = ("%.2f".format(Locale.getDefault(), orderDetail!!.supplementMoney))
                order_detail_book_text4_value.setText(orderDetail!!.remindMobile)
                order_detail_book_text4_value.isFocusable = false
                order_detail_book_text4_button.visibility = View.GONE
            }
            // The action button is hidden, though its layout can still be shown by the book card
            // check at the end. Row 4 switches its label to the remark and shows it locked, and
            // the express row returns.
            OrderState.STATE_WAIT_DEPOSIT, OrderState.STATE_DEPOSIT_ING, OrderState.STATE_WAITSEND -> {
                order_detail_action_button.visibility = View.GONE
                order_detail_book_text1_layout.visibility = View.VISIBLE
                order_detail_book_text2_layout.visibility = View.VISIBLE
                order_detail_book_text3_layout.visibility = View.VISIBLE
                order_detail_book_text4_layout.visibility = View.VISIBLE
                order_detail_book_text1_value.text = ("¥%.2f".format(Locale.getDefault(), orderDetail!!.reserveMoney))
                order_detail_book_text2_value.text = ("¥%.2f".format(Locale.getDefault(), orderDetail!!.supplementMoney))
                order_detail_book_text3.text = (getString(R.string.total_actually_paid))
                order_detail_book_text3_value.text = ("%.2f".format(Locale.getDefault(), orderDetail!!.realOrderMoney))
                order_detail_book_text4.text = (getString(R.string.remark))
                order_detail_book_text4_value.setText(orderDetail!!.remark)
                order_detail_book_text4_value.isFocusable = false
                order_detail_book_text4_button.visibility = View.GONE
                order_detail_order_express_layout.visibility = View.VISIBLE
            }
            // The after-sale state sets the button. STATE_NO_SHOW, or any value not listed, leaves
            // the layout hidden from the reset. APPLY_NO and STATE_SUCCESS disable the button, so
            // taps do not reach onClick. APPLY_ING marks it selected but leaves it clickable for
            // the dialog.
            OrderState.STATE_WAITRECEIVE, OrderState.STATE_WAITAPPRAISE, OrderState.STATE_SUCCESS, OrderState.STATE_TRANSFER_SUCCESS -> {
                when (orderDetail!!.afterSaleState) {
                    AfterSaleState.STATE_NO_SHOW -> order_detail_action_layout.visibility = View.GONE
                    AfterSaleState.STATE_APPLY_YES -> {
                        order_detail_action_layout.visibility = View.VISIBLE
                        order_detail_action_button.text = getString(R.string.apply_for_after_sales)
                    }
                    AfterSaleState.STATE_APPLY_NO -> {
                        order_detail_action_layout.visibility = View.VISIBLE
                        order_detail_action_button.text = getString(R.string.apply_for_after_sales)
                        order_detail_action_button.isEnabled = false
                    }
                    AfterSaleState.STATE_APPLY_ING -> {
                        order_detail_action_layout.visibility = View.VISIBLE
                        order_detail_action_button.text = getString(R.string.after_sales_processing)
                        order_detail_action_button.isSelected = true
                    }
                    AfterSaleState.STATE_SUCCESS -> {
                        order_detail_action_layout.visibility = View.VISIBLE
                        order_detail_action_button.text = getString(R.string.after_sales_completion)
                        order_detail_action_button.isEnabled = false
                    }
                }
                order_detail_book_text1_layout.visibility = View.VISIBLE
                order_detail_book_text2_layout.visibility = View.VISIBLE
                order_detail_book_text3_layout.visibility = View.VISIBLE
                order_detail_book_text4_layout.visibility = View.VISIBLE
                order_detail_book_text1_value.text = ("¥%.2f".format(Locale.getDefault(), orderDetail!!.reserveMoney))
                order_detail_book_text2_value.text = ("¥%.2f".format(Locale.getDefault(), orderDetail!!.supplementMoney))
                order_detail_book_text3.text = (getString(R.string.total_actually_paid))
                order_detail_book_text3_value.text = ("%.2f".format(Locale.getDefault(), orderDetail!!.realOrderMoney))
                order_detail_book_text4.text = (getString(R.string.remark))
                order_detail_book_text4_value.setText(orderDetail!!.remark)
                order_detail_book_text4_value.isFocusable = false
                order_detail_book_text4_button.visibility = View.GONE
                order_detail_order_express_layout.visibility = View.VISIBLE
            }
            // For cancelled or timed-out orders, rows are chosen as in STATE_WAITPAY for the same
            // type, but the phone is locked and its save button hidden.
            OrderState.STATE_CANCEL, OrderState.STATE_TIMEOUT -> {
                if (orderType == OrderType.PreBook) {
                    order_detail_book_text0_layout.visibility = View.GONE
                    order_detail_book_text1_layout.visibility = View.GONE
                    order_detail_book_text2_layout.visibility = View.GONE
                    order_detail_book_text3_layout.visibility = View.VISIBLE
                    order_detail_book_text4_layout.visibility = View.VISIBLE
                    order_detail_book_text3.text = ("待付预留金：")
                    order_detail_book_text3_value.text = (orderDetail!!.aheadMoney?.let { "%.2f".format(Locale.getDefault(), it) } ?: payBlance)
                    order_detail_book_text4_value.setText(orderDetail!!.remindMobile)
                    order_detail_book_text4_value.isFocusable = false
                    order_detail_book_text4_button.visibility = View.GONE
                } else {
                    order_detail_book_text1_layout.visibility = View.GONE
                    order_detail_book_text2_layout.visibility = View.VISIBLE
                    order_detail_book_text3_layout.visibility = View.VISIBLE
                    order_detail_book_text4_layout.visibility = View.VISIBLE
                    order_detail_book_text2_value.text = ("¥%.2f".format(Locale.getDefault(), orderDetail!!.supplementMoney))
                    order_detail_book_text3_value.text = ("%.2f".format(Locale.getDefault(), orderDetail!!.reserveMoney))
                    order_detail_book_text4_value.setText(orderDetail!!.remindMobile)
                    order_detail_book_text4_value.isFocusable = false
                    order_detail_book_text4_button.visibility = View.GONE
                }
            }
            // After an advance timeout, the rows match the earnest layout with the phone locked
            // and the express row shown.
            OrderState.STATE_TIMEOUT_ADVANCE -> {
                order_detail_book_text1_layout.visibility = View.VISIBLE
                order_detail_book_text2_layout.visibility = View.GONE
                order_detail_book_text3_layout.visibility = View.VISIBLE
                order_detail_book_text4_layout.visibility = View.VISIBLE
                order_detail_book_text1_value.text = ("¥%.2f".format(Locale.getDefault(), orderDetail!!.reserveMoney))
                order_detail_book_text3.text = (getString(R.string.balance_to_be_paid) + "：")
                order_detail_book_text3_value.text = ("%.2f".format(Locale.getDefault(), orderDetail!!.supplementMoney))
                order_detail_book_text4_value.setText(orderDetail!!.remindMobile)
                order_detail_book_text4_value.isFocusable = false
                order_detail_book_text4_button.visibility = View.GONE
                order_detail_order_express_layout.visibility = View.VISIBLE
            }
            // A null supplementMoney shows "¥-", and a null reserveMoney falls back to "-".
            OrderState.STATE_TIMEOUT_PREBOOK, OrderState.STATE_TIMEOUT_PREBOOK_SUPPLEMENT -> {
                order_detail_book_text1_layout.visibility = View.GONE
                order_detail_book_text2_layout.visibility = View.VISIBLE
                order_detail_book_text3_layout.visibility = View.VISIBLE
                order_detail_book_text4_layout.visibility = View.VISIBLE
                order_detail_book_text2_value.text = (if (orderDetail!!.supplementMoney == null) "¥-" else "¥%.2f".format(Locale.getDefault(), orderDetail!!.supplementMoney))
                order_detail_book_text3.text = ("待付定金：")
                order_detail_book_text3_value.text = (orderDetail!!.reserveMoney?.let { "%.2f".format(Locale.getDefault(), it) } ?: payBlance)
                order_detail_book_text4_value.setText(orderDetail!!.remindMobile)
                order_detail_book_text4_value.isFocusable = false
                order_detail_book_text4_button.visibility = View.GONE
            }
            // An already transferred order hides row 3, relabels row 1 with the deposit string,
            // and shows both paid amounts.
            OrderState.STATE_ALREADY_TRANSFER -> {
                order_detail_book_text1_layout.visibility = View.VISIBLE
                order_detail_book_text2_layout.visibility = View.VISIBLE
                order_detail_book_text3_layout.visibility = View.GONE
                order_detail_book_text4_layout.visibility = View.VISIBLE
                order_detail_book_text1.text = (getString(R.string.deposit) + "：")
                order_detail_book_text1_value.text = ("¥%.2f".format(Locale.getDefault(), orderDetail!!.reserveMoney))
                order_detail_book_text2_value.text = ("¥%.2f".format(Locale.getDefault(), orderDetail!!.supplementMoney))
                order_detail_book_text4_value.setText(orderDetail!!.remindMobile)
                order_detail_book_text4_value.isFocusable = false
                order_detail_book_text4_button.visibility = View.GONE
            }
        }
        // When canReserveCard is 1, the book card joins the action area in every state except the
        // two prebook deposit states. The layout's visibility is checked before it is forced
        // visible. If no state branch had shown the layout, the action button is hidden, so only
        // the card appears. For example, STATE_WAITPAY ends with the card alone, while
        // STATE_EARNEST_MONEY keeps both the card and the transfer button.
        if (orderDetail!!.canReserveCard == 1) {
            if (orderState != OrderState.STATE_PREBOOK_MONEY && orderState != OrderState.STATE_PREBOOK_SUPPLEMENT) {
                order_detail_book_card.visibility = View.VISIBLE
                if (order_detail_action_layout.visibility == View.GONE) order_detail_action_button.visibility = View.GONE
                order_detail_action_layout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Locks both phone fields, hides their save buttons and removes the remark editor. Nothing
     * here restores them; only a later setData render that sets those views again can undo it. For
     * example, a Spot order in STATE_WAITPAY gets its remark arrow and listener back.
     */
    fun showOverTime() {
        order_detail_book_text4_value.isFocusable = false
        order_detail_transfer_phone.isFocusable = false
        order_detail_book_text4_button.visibility = View.GONE
        order_detail_transfer_phone_btn.visibility = View.GONE
        order_detail_spot_remark.setOnClickListener(null)
        order_detail_spot_remark.setCompoundDrawables(null, null, null, null)
    }
}
