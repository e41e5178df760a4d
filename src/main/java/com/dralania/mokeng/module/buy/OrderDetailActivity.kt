/*
 * Shows one order's details. It reads an order id, looks up six part fragments declared in the
 * layout, and asks the presenter for the order each time the activity resumes. The presenter
 * answers through updateOrderDetail, which hands the OrderDetail to every part, fills the number,
 * payment and time rows, and starts or stops a countdown whose ticks arrive in updateTime.
 * mOrderDetail keeps the last loaded order for updateTime, showProperty and the event-bus
 * handlers, which reload the order, confirm receipt, react to payment success or switch to another
 * order id. Activity results with request codes 6001 and 6003 become remark or address updates
 * through the presenter.
 */
package com.dralania.mokeng.module.buy

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.OnClick

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drake.statelayout.StateLayout
import com.drake.statelayout.Status
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.constant.OrderState
import com.dralania.mokeng.app.constant.OrderType
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.newversion.ProductShare
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.event.OrderEvent
import com.dralania.mokeng.app.event.PaySuccessEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.buy.di.DaggerOrderDetailComponent
import com.dralania.mokeng.module.buy.di.OrderDetailContract
import com.dralania.mokeng.module.buy.di.OrderDetailPresenter
import com.dralania.mokeng.module.buy.part.ODPartBottomFragment
import com.dralania.mokeng.module.buy.part.ODPartExpressFragment
import com.dralania.mokeng.module.buy.part.ODPartOrderFragment
import com.dralania.mokeng.module.buy.part.ODPartProductCardFragment
import com.dralania.mokeng.module.buy.part.ODPartSellerFragment
import com.dralania.mokeng.module.buy.part.ODPartTitleFragment
import com.zbc.mwkdialog.MessageDialog

import java.util.HashMap

import org.simple.eventbus.Subscriber

/**
 * Implements the View callbacks the injected presenter calls; every presenter call here goes
 * through mPresenter?., so it is skipped while mPresenter is null.
 */
class OrderDetailActivity : MySupportActivity<OrderDetailPresenter>(), OrderDetailContract.View {

    /**
     * Set from "KEY_ID" by the ARouter injector, and replaced by payEvent and changeIdEvent when
     * another order id arrives.
     */
    @JvmField
    var orderId: String ?= null// 订单号

    /**
     * Picks the home route in payEvent: "/PAGE/business/home" when true, "/PAGE/buy/home"
     * otherwise.
     */
    @JvmField
    var business = false//是否为商户身份

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        // Building the component with view(this) and injecting into this activity is what supplies
        // mPresenter.
        DaggerOrderDetailComponent
            .builder()
            .view(this)
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.buy_activity_order_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no id there is no order to request, so the screen closes before any part fragment
        // is looked up.
        if (TextUtils.isEmpty(orderId)) {
            showMessage(getString(R.string.no_order_id))
            finish()
            return
        }
        findViewById<TextView>(R.id.header_title).text = getString(R.string.order_detail)
        // The parts are fragments declared in the layout and found by container id; one that is
        // not found stays null and every later setData or overtime call on it is skipped.
        partTitleFragment = supportFragmentManager.findFragmentById(R.id.order_detail_part_title) as ODPartTitleFragment?
        partExpressFragment = supportFragmentManager.findFragmentById(R.id.order_detail_part_express) as ODPartExpressFragment?
        partProductCardFragment = supportFragmentManager.findFragmentById(R.id.order_detail_part_product_card) as ODPartProductCardFragment?
        partOrderFragment = supportFragmentManager.findFragmentById(R.id.order_detail_part_order) as ODPartOrderFragment?
        partSellerFragment = supportFragmentManager.findFragmentById(R.id.order_detail_part_seller) as ODPartSellerFragment?
        partBottomFragment = supportFragmentManager.findFragmentById(R.id.order_detail_part_bottom) as ODPartBottomFragment?
        val state = findViewById<StateLayout>(R.id.state)
        // This LOADING status is what onResume checks to tell the first fetch from later ones.
        state.showLoading()
    }

    private var partTitleFragment: ODPartTitleFragment? = null
    private var partExpressFragment: ODPartExpressFragment? = null
    private var partProductCardFragment: ODPartProductCardFragment? = null
    private var partOrderFragment: ODPartOrderFragment? = null
    private var partSellerFragment: ODPartSellerFragment? = null
    private var partBottomFragment: ODPartBottomFragment? = null

    override fun onResume() {
        super.onResume()
        // The flag is false while the state layout still shows loading, as on the first resume
        // after initData, and true once content has been shown. orderId!! throws if the id is null
        // here.
        mPresenter?.getOrderDetail(orderId!!, findViewById<StateLayout>(R.id.state).status != Status.LOADING)
    }

    @OnClick(R.id.header_left, R.id.order_detail_order_number_copy)
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> finish()
            R.id.order_detail_order_number_copy -> {
                // The copied text is the whole displayed row, which includes the order-number
                // label and full-width colon set in updateOrderDetail, not only orderCode.
                val mClipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val mClipData = ClipData.newPlainText("orderId", findViewById<TextView>(R.id.order_detail_order_number).text)
                mClipboardManager.setPrimaryClip(mClipData)
                showMessage(getString(R.string.copy_success))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            6001 -> {
                // Remark result: data!! and remark!! throw when the intent or its extra is
                // missing.
                val remark = data!!.getStringExtra("KEY_OBJECT")
                val params = HashMap<String, Any>()
                // orderIds is added only for a non-blank id, while orderUpdate still gets "" when
                // orderId is null.
                if (!orderId.isNullOrBlank()) params["orderIds"] = orderId!!
                params["remark"] = remark!!
                mPresenter?.orderUpdate(orderId ?: "", params)
            }
            6003 -> {
                // Address result: the returned AddressInfo's id is sent as addressId; the cast
                // throws when the extra is absent or of another type.
                val addressInfo = data!!.getSerializableExtra("KEY_OBJECT") as AddressInfo
                val params = HashMap<String, Any>()
                if (!orderId.isNullOrBlank()) params["orderIds"] = orderId!!
                params["addressId"] = addressInfo.id
                mPresenter?.orderUpdate(orderId ?: "", params)
            }
        }
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    override fun killMyself() {
        finish()
    }

    override fun hideLoading() {
        // Switching to content here also makes later onResume calls pass true.
        super.hideLoading()
        val state = findViewById<StateLayout>(R.id.state)
        state.showContent()
    }

    /**
     * Last order given to updateOrderDetail, null until the first one arrives; updateTime reads it
     * with !!.
     */
    private var mOrderDetail: OrderDetail ?= null
    override fun updateOrderDetail(detail: OrderDetail) {
        val state = findViewById<StateLayout>(R.id.state)
        state.showContent()
        partTitleFragment?.setData(detail)
        partExpressFragment?.setData(detail)
        partProductCardFragment?.setData(detail)
        partOrderFragment?.setData(detail)
        partSellerFragment?.setData(detail)
        partBottomFragment?.setData(detail)

        // Stored before the countdown is started below, so updateTime ticks can read it.
        mOrderDetail = detail

        // The property card row shows only when the order carries a non-blank vipCode.
        findViewById<LinearLayout>(R.id.order_detail_property_card).visibility = if(detail.vipCode.isNullOrBlank()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.property_card_name).text = getString(R.string.property_card_code)
        findViewById<TextView>(R.id.property_card_activation_code).text = detail.vipCode
        // The image is sized to 160dp and center-cropped with 4dp rounded corners.
        GlideArms.with(activity).load(detail.vipPic).apply(
                RequestOptions().override(dp2px(160))
                        .transform(CenterCrop(), RoundedCorners(dp2px(4)))
        ).into(findViewById<ImageView>(R.id.property_card_pic))

        // Only these four unpaid states run a countdown from surplusTime; any other state stops a
        // timer left from an earlier load, for instance after a reload shows the order as paid.
        if (detail.state == OrderState.STATE_WAITPAY || detail.state == OrderState.STATE_SUPPLEMENT || detail.state == OrderState.STATE_PREBOOK_SUPPLEMENT || detail.state == OrderState.STATE_NON_TRANSFER) {
            mPresenter?.time(detail.surplusTime)
        } else {
            mPresenter?.closeCountDownTimer()
        }

        // Text is the label, a full-width colon, then orderCode.
        findViewById<TextView>(R.id.order_detail_order_number).text = String.format(getString(R.string.order_number) + "：%s", detail.orderCode)
        findViewById<TextView>(R.id.order_detail_order_pay_type).visibility = if (detail.payType == null) View.GONE else View.VISIBLE
        // Code 0 maps to R.string.zhifubao, 1 to wechat_pay, 5 to balance; any other code, for
        // example 3, shows the unknown label.
        if (detail.payType != null) {
            findViewById<TextView>(R.id.order_detail_order_pay_type).text = getString(R.string.payment_method) +
                    '：' + when (detail.payType) {
                        0 -> getString(R.string.zhifubao)
                        1 -> getString(R.string.wechat_pay)
                        5 -> getString(R.string.balance)
                        else -> getString(R.string.unknown)
                    }
        }
        // The pay-number and pay-time rows are hidden when their values are null or empty.
        findViewById<TextView>(R.id.order_detail_order_pay_number).visibility = if (TextUtils.isEmpty(detail.payCode)) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(detail.payCode)) {
            findViewById<TextView>(R.id.order_detail_order_pay_number).text = String.format(getString(R.string.pay_number) + "：%s", detail.payCode)
        }
        findViewById<TextView>(R.id.order_detail_order_create_time).text = String.format(getString(R.string.order_create_time) + "：%s", detail.createTime)
        findViewById<TextView>(R.id.order_detail_order_pay_time).visibility = if (TextUtils.isEmpty(detail.payTime)) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(detail.payTime)) {
            findViewById<TextView>(R.id.order_detail_order_pay_time).text = String.format(getString(R.string.pay_time) + "：%s", detail.payTime)
        }
        // For Book and Transfer orders baseOrderMoney, supplementMoney and orderMoney must be
        // non-null, and aheadMoney must be non-null for every order, or the !! operators throw.
        // BigDecimal keeps differences exact: 0.3 minus 0.1 gives 0.2, while plain Double
        // arithmetic gives 0.19999999999999998.
        if (null != mOrderDetail) {
            var all  = when (mOrderDetail?.orderType) {
                OrderType.Book -> (mOrderDetail?.baseOrderMoney!!.toBigDecimal() - mOrderDetail?.supplementMoney!!.toBigDecimal()).toDouble()
                OrderType.PreBook -> (mOrderDetail?.aheadMoney!!.toBigDecimal() + (mOrderDetail?.aheadBalanceMoney?:0.0).toBigDecimal()).toDouble()
                OrderType.Spot -> mOrderDetail?.orderMoney
                OrderType.Transfer -> (mOrderDetail?.orderMoney!!.toBigDecimal() - mOrderDetail?.supplementMoney!!.toBigDecimal()).toDouble()
                else-> 0.0
            }
            all  = when (mOrderDetail?.orderType) {
                OrderType.PreBook -> if(mOrderDetail?.reserveMoney!=null &&
                        mOrderDetail?.supplementMoney!=null&&
                        mOrderDetail?.reserveMoney != 0.0 && mOrderDetail?.supplementMoney != 0.0)
                    mOrderDetail?.orderMoney else 0.0
                OrderType.Transfer -> mOrderDetail?.baseOrderMoney
                else -> mOrderDetail?.orderMoney
            }
            all  = when (mOrderDetail?.orderType) {
                OrderType.Book -> (mOrderDetail?.baseOrderMoney!!.toBigDecimal() - mOrderDetail?.supplementMoney!!.toBigDecimal()).toDouble()
                OrderType.PreBook -> mOrderDetail?.reserveMoney
                OrderType.Transfer -> mOrderDetail?.baseReserveMoney
                else -> null
            }
            all  = (mOrderDetail?.aheadMoney!!.toBigDecimal() + (mOrderDetail?.aheadBalanceMoney?:0.0).toBigDecimal()).toDouble()
        }
    }

    override fun updateTime(leftTime: String) {
        // Returns early when the pay-type view is not found in the layout.
        if (findViewById<TextView>(R.id.order_detail_order_pay_type) == null) return
        var content = getString(R.string.pay_now) + " %s"
        // Label precedence: pay_now by default, pay_deposit for Book orders, pay_supplement in the
        // supplement and non-transfer states, and the hard-coded label in
        // STATE_PREBOOK_SUPPLEMENT; a later check overrides an earlier one.
        if (mOrderDetail!!.orderType == OrderType.Book) {
            content = getString(R.string.pay_deposit) + " %s"
        }
        if (mOrderDetail!!.state == OrderState.STATE_SUPPLEMENT || mOrderDetail!!.state == OrderState.STATE_NON_TRANSFER) {
            content = getString(R.string.pay_supplement) + " %s"
        }
        if (mOrderDetail!!.state == OrderState.STATE_PREBOOK_SUPPLEMENT) {
            content = "定金补齐 %s"
        }
        partBottomFragment?.updateTime(content, leftTime)
        // Exact string comparison, so only a leftTime formatted as "00 : 00 : 00" switches the
        // title, order and express parts to their overtime look.
        if ("00 : 00 : 00" == leftTime) {
            partTitleFragment?.showOverTimeLayout()
            partOrderFragment?.showOverTime()
            partExpressFragment?.showOverTime()
        }
    }

    override fun showProperty() {
        mOrderDetail?.let {
            // The activation prompt appears only when isAuth is positive and no vipCodeId is bound
            // yet; confirming routes with the loaded order's id rather than orderId.
            if (it.isAuth > 0 && it.vipCodeId == null) {
                MessageDialog.Builder(activity)
                        .setMessage(R.string.bind_property_card_confirm)
                        .setCancel(R.string.say_another_day)
                        .setListener {
                            ARouter.getInstance().build("/PAGE/property/activation")
                                    .withString("KEY_ID", mOrderDetail?.id)
                                    .navigation(activity, LoginNavigationCallbackImpl())
                        }
                        .show()
            }
        }
    }

    @Subscriber(tag = "TAG_Order_Receive")
    fun receiveEvent(event: OrderEvent) {
        // Type 1 reloads with the one-argument getOrderDetail; type 2 asks before calling
        // orderConfirm with the loaded order's id, or "" if none is loaded; other types do
        // nothing.
        when (event.type) {
            1 -> mPresenter?.getOrderDetail(orderId ?: "")
            2 -> MessageDialog.Builder(activity)
                    .setMessage(R.string.received_confirm1)
                    .setListener {
                        mPresenter?.orderConfirm(mOrderDetail?.id ?: "")
                    }
                    .show()
        }
    }

    @Subscriber(tag = "TAG_Pay")
    fun payEvent(successEvent: PaySuccessEvent) {
        // Ticket payments always leave this screen: more than one bought opens the home route with
        // KEY_TYPE -1, a single one opens the ticket page for the paid order.
        if(successEvent.isTicket) {
            if(successEvent.buyCount > 1) {
                ARouter.getInstance().build(if (!business) "/PAGE/buy/home" else "/PAGE/business/home")
                    .withInt("KEY_TYPE", -1).navigation(activity, LoginNavigationCallbackImpl())
            }else{
                ARouter.getInstance().build("/PAGE/ticket")
                    .withString("KEY_ID", successEvent.orderId)
                    .navigation()
            }
            finish()
            return
        }
        // For other payments, several items without isJumpDetail go home and finish; otherwise the
        // paid order is fetched here.
        if (successEvent.buyCount > 1 && !successEvent.isJumpDetail) {
            ARouter.getInstance().build(if (!business) "/PAGE/buy/home" else "/PAGE/business/home")
                    .withInt("KEY_TYPE", -1)
                    .navigation(activity,LoginNavigationCallbackImpl())
            finish()
        } else {
            mPresenter?.getOrderDetail(successEvent.orderId)
        }
        // orderId follows the paid order so later resumes fetch it; this also runs after finish()
        // above.
        if (orderId != successEvent.orderId) {
            orderId = successEvent.orderId
        }
        // mOrderDetail here is whatever updateOrderDetail last stored. The share dialog is skipped
        // for blind-box and ticket orders, Spot orders with targetType 0, Book orders in the
        // supplement or non-transfer state, and pType 7.
        mOrderDetail?.let {
            if (it.orderType != OrderType.BlindBox && it.orderType != OrderType.Ticket && !(it.orderType == OrderType.Spot && it.targetType == 0)
                    && !(it.orderType == OrderType.Book && (it.state == OrderState.STATE_SUPPLEMENT || it.state == OrderState.STATE_NON_TRANSFER)) && it.getpType() != 7) {
                ARouter.getInstance().build("/PAGE/product/share/dialog")
                        .withObject("KEY_OBJECT", ProductShare(
                        it.protoId,
                        it.getpName(),
                        it.coverPic,
                        it.skuProperties,
                        when (it.orderType) {
                            // First price: Book is base minus supplement, PreBook is ahead plus
                            // ahead balance (a missing balance counts as 0.0), Spot is orderMoney,
                            // Transfer is orderMoney minus supplement, others 0.0; a Book order
                            // with base 300.0 and supplement 200.0 gives 100.0.
                            OrderType.Book -> (it.baseOrderMoney!!.toBigDecimal() - it.supplementMoney!!.toBigDecimal()).toDouble()
                            OrderType.PreBook -> (it.aheadMoney!!.toBigDecimal() + (it.aheadBalanceMoney?:0.0).toBigDecimal()).toDouble()
                            OrderType.Spot -> it.orderMoney!!
                            OrderType.Transfer -> (it.orderMoney!!.toBigDecimal() - it.supplementMoney!!.toBigDecimal()).toDouble()
                            else-> 0.0
                        },
                        when (it.orderType) {
                            // PreBook passes orderMoney only when reserveMoney and supplementMoney
                            // are both set and non-zero, else 0.0.
                            OrderType.PreBook -> if(it.reserveMoney!=null &&
                                    it.supplementMoney!=null&&
                                    it.reserveMoney != 0.0 && it.supplementMoney != 0.0)
                                it.orderMoney!! else 0.0
                            OrderType.Transfer -> it.baseOrderMoney!!
                            else -> it.orderMoney!!
                        },
                        it.orderType != OrderType.Transfer && it.orderType != OrderType.Book && it.orderType != OrderType.PreBook,
                        when (it.orderType) {
                            // Book gets base minus supplement, PreBook reserveMoney, Transfer
                            // baseReserveMoney, and any other type null.
                            OrderType.Book -> (it.baseOrderMoney!!.toBigDecimal() - it.supplementMoney!!.toBigDecimal()).toDouble()
                            OrderType.PreBook -> it.reserveMoney
                            OrderType.Transfer -> it.baseReserveMoney
                            else -> null
                        },
                        (it.aheadMoney!!.toBigDecimal() + (it.aheadBalanceMoney?:0.0).toBigDecimal ()).toDouble()
                )).navigation(activity, LoginNavigationCallbackImpl())
            }
        }
    }

    @Subscriber(tag = "TAG_Order_ID_Changed")
    fun changeIdEvent(newId: String) {
        // Later resumes also use the new id, since onResume reads orderId.
        orderId = newId
        mPresenter?.getOrderDetail(newId)
    }

}
