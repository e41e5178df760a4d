/*
 * Shows the delivery part of an order detail: the receiver address row or an add-address row, an
 * edit icon and the latest logistics line. setData accepts only an OrderDetail, caches its type
 * and state, and redraws through updateUI. updateUI reads the inflated view, so setData must run
 * after initView. Clicks reuse that cached data: the address rows open the address picker for a
 * result, and the logistics row opens the express page. showOverTime lets the host switch the edit
 * icon off.
 */
package com.dralania.mokeng.module.buy.part

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.constant.OrderState
import com.dralania.mokeng.app.constant.OrderType
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl

class ODPartExpressFragment : MySupportFragment<IPresenter>() {

    private var orderType = 0
    private var orderState = 0

    lateinit var orderDetail: OrderDetail

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.order_detail_part_express, container, false)
    }

    override fun setData(data: Any?) {
        if (data !is OrderDetail) return
        orderDetail = data
        orderType = orderDetail.orderType
        orderState = orderDetail.state
        updateUI()
    }

    override fun initData(savedInstanceState: Bundle?) {}

    @OnClick(R.id.order_detail_express_layout, R.id.order_detail_receive_layout, R.id.order_detail_receive_new)
    fun onClick(view: View?) {
        when (view!!.id) {
            R.id.order_detail_receive_layout -> { //更改地址
                // Changing an existing address is allowed only while the order waits for payment;
                // in any other state the click does nothing.
                if (orderState == OrderState.STATE_WAITPAY)
                    ARouter.getInstance()
                            .build("/PAGE/mine/address/pick")
                            .navigation(activity, 6003,
                                    LoginNavigationCallbackImpl())
            }
            //添加地址
            R.id.order_detail_receive_new -> ARouter.getInstance()
                    .build("/PAGE/mine/address/pick")
                    .navigation(activity, 6003,
                            LoginNavigationCallbackImpl())
            //查看物流信息
            R.id.order_detail_express_layout -> {
                // Either the code or the company is enough to go on; the click is ignored only
                // when both are empty.
                if (TextUtils.isEmpty(orderDetail.expressCode) && TextUtils.isEmpty(orderDetail.expressCompany)) return
                // The bean is created on the stored order itself. After this click, updateUI sees
                // expressResult as present and no longer falls back to no_query_result.
                if (orderDetail.expressResult == null)
                    orderDetail.expressResult = OrderDetail.ExpressResultBean()
                orderDetail.expressResult?.com = orderDetail.expressCompany
                orderDetail.expressResult?.nu = orderDetail.expressCode

                ARouter.getInstance()
                        .build("/PAGE/order/express")
                        .withObject("KEY_OBJECT", orderDetail.expressResult)
                        .navigation()

            }
            else -> {
            }
        }
    }

    private fun updateUI() {
        // Every call first hides all four views, so repeated setData calls start from the same
        // state and only the rules below turn views back on.
        requireView().findViewById<ImageView>(R.id.order_detail_receive_update).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.order_detail_express_layout).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.order_detail_receive_new).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.order_detail_receive_layout).visibility = View.GONE

        when (orderType) {
            // Because && binds tighter than ||, the deposit clause needs depositMokeng 1,
            // STATE_WAITPAY and a non-zero targetType together. A match takes the empty first
            // branch and leaves both address rows hidden. For example, a Spot order in
            // STATE_SEND_OVERTIME shows neither row, even with a fullAddress.
            OrderType.Spot, OrderType.BlindBox, OrderType.Ticket -> if (orderState == OrderState.STATE_WAIT_DEPOSIT
                    || orderState == OrderState.STATE_DEPOSIT_ING
                    || orderState == OrderState.STATE_SEND_OVERTIME
                    || orderDetail.depositMokeng == 1 && orderState == OrderState.STATE_WAITPAY && orderDetail.targetType != 0)
            else if (!TextUtils.isEmpty(orderDetail.fullAddress))
                requireView().findViewById<RelativeLayout>(R.id.order_detail_receive_layout).visibility = View.VISIBLE
            else {
                // With no address yet, the add row is offered unless the order was cancelled or
                // timed out.
                requireView().findViewById<RelativeLayout>(R.id.order_detail_receive_new).visibility =
                    if (orderState == OrderState.STATE_CANCEL || orderState == OrderState.STATE_TIMEOUT || orderState == OrderState.STATE_TIMEOUT_ADVANCE) View.GONE else View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.order_detail_receive_layout).visibility = View.GONE
            }
            // Book and PreBook orders never get the add row, and their address row shows only in
            // these four states. Order types not listed here show no address row at all.
            OrderType.Book, OrderType.PreBook ->
                if (orderState == OrderState.STATE_WAITSEND || orderState == OrderState.STATE_WAITRECEIVE || orderState == OrderState.STATE_WAITAPPRAISE || orderState == OrderState.STATE_SUCCESS) {
                    requireView().findViewById<RelativeLayout>(R.id.order_detail_receive_layout).visibility = View.VISIBLE
                }
            else -> {
            }
        }
        // This runs after the type rules, so the edit icon appears in STATE_WAITPAY for any order
        // type, whatever the address rules decided.
        if (orderState == OrderState.STATE_WAITPAY) {
            requireView().findViewById<ImageView>(R.id.order_detail_receive_update).visibility = View.VISIBLE
        }
        when (orderState) {
            OrderState.STATE_WAITRECEIVE, OrderState.STATE_WAITAPPRAISE -> requireView().findViewById<RelativeLayout>(R.id.order_detail_express_layout).visibility =
                    View.VISIBLE
            OrderState.STATE_SUCCESS -> requireView().findViewById<RelativeLayout>(R.id.order_detail_express_layout).visibility =
                    if (orderType != OrderType.Transfer) View.VISIBLE else View.GONE
            else -> {
            }
        }

        // Without a fullAddress, the receiver fields are left untouched and keep any earlier text.
        if (!TextUtils.isEmpty(orderDetail.fullAddress)) {
            requireView().findViewById<TextView>(R.id.order_detail_receive_name).text = (getString(R.string.receiver) + "：" + orderDetail.reciver)
            requireView().findViewById<TextView>(R.id.order_detail_receive_phone).text =orderDetail.mobile
            requireView().findViewById<TextView>(R.id.order_detail_receive_address).text =orderDetail.fullAddress
        }

        if (orderDetail.expressResult != null) {
            // The context of the first data entry is shown; with no entries, the result's message
            // is used instead.
            if (orderDetail.expressResult?.data != null
                    && orderDetail.expressResult?.data?.isNotEmpty() == true) {
                requireView().findViewById<TextView>(R.id.order_detail_express).text =
                    orderDetail.expressResult?.data?.get(0)?.context

            } else
                requireView().findViewById<TextView>(R.id.order_detail_express).text =
                    orderDetail.expressResult?.message
        } else
            requireView().findViewById<TextView>(R.id.order_detail_express).text = getString(R.string.no_query_result)
    }

    fun showOverTime() {
        // Clears the icon's listener and hides it. A later updateUI in STATE_WAITPAY shows the
        // icon again but does not restore the listener.
        requireView().findViewById<ImageView>(R.id.order_detail_receive_update).setOnClickListener(null)
        requireView().findViewById<ImageView>(R.id.order_detail_receive_update).visibility = View.GONE
    }

}
