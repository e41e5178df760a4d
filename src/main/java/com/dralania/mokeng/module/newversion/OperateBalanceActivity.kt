/*
 * Shows a checkout screen for paying the open part of an existing order and then submits it. For a
 * PreBook order in its supplement state the part due is reserveMoney; for any other order it is
 * supplementMoney. The user picks an address, a coupon, a balance deduction, self-pickup, card
 * reservation and the payment method. orderDetail arrives by router injection, initData sends
 * requestMerge, and the OperateBalanceContract.View overrides redraw sections from the data they
 * are given. totalMoney gives every shown amount due, intPutUseMoney holds the balance deduction,
 * and switch callbacks and event-bus subscribers keep both in step.
 */
package com.dralania.mokeng.module.newversion

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ch.ielse.view.SwitchView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.ExpressType
import com.dralania.mokeng.app.constant.OrderState
import com.dralania.mokeng.app.constant.OrderType
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.Express
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.ProductShare
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.utils.HeightEvaluator
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.main.ExchangePayMethodDialog
import com.dralania.mokeng.module.newversion.di.DaggerOperateBalanceComponent
import com.dralania.mokeng.module.newversion.di.OperateBalanceContract
import com.dralania.mokeng.module.newversion.di.OperateBalancePresenter
import com.dralania.mokeng.widget.CommonAlertDialog
import com.dralania.mokeng.widget.smartpopup.SmartPopupWindow
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog
import kotlinx.android.synthetic.main.product_activity_operate_order.*
import org.simple.eventbus.Subscriber
import java.math.BigDecimal
import kotlin.math.max
import kotlin.math.min

class OperateBalanceActivity : MySupportActivity<OperateBalancePresenter>(), OperateBalanceContract.View, SwitchView.OnStateChangedListener {
    /**
     * Set by the router injector from the KEY_OBJECT extra. It is lateinit because it stays unset
     * when parsing yields null or no serialization service exists, and initData checks for that.
     */
    @Autowired(name = "KEY_OBJECT")
    lateinit var orderDetail: OrderDetail

    /**
     * Read from KEY_BOOLEAN and only passed on to requestMerge.
     */
    @Autowired(name = "KEY_BOOLEAN")
    @JvmField
    var business: Boolean = false

    /**
     * Lazy, so orderDetail is read only after injection. It is true only for a PreBook order in
     * STATE_PREBOOK_SUPPLEMENT. When true, the amount due is reserveMoney, the express, remark and
     * self-pickup sections are hidden, and the agreement is shown and required.
     */
    private val preBookMoney by lazy { orderDetail.orderType == OrderType.PreBook && orderDetail.state == OrderState.STATE_PREBOOK_SUPPLEMENT }// 先行预留的尾款

    private var mUserInfo: UserInfo? = null
    private var mAddress: AddressInfo? = null
    private var mCouponAmount: CouponAmount? = null
    /**
     * Balance amount chosen for deduction, in currency units, and 0.0 while the balance switch is
     * off. Most writers also pass it to onMoneyEvent so the labels follow.
     */
    private var intPutUseMoney = 0.0
    /**
     * Becomes true the first time toggleToOn turns the balance switch on with user info present,
     * and is never reset. Until then, each updateCouponMoney call tries to turn the switch on
     * itself.
     */
    private var moneyCheckBoxOpened = false// 是否打开过余额复选框
    /**
     * Payment choice saved under SP_Pay_Type; the value 1 maps to weChatPayType, and any other
     * value maps to the other method.
     */
    private var defaultPayType = 0// 0为支付宝支付
    private var weChatPayType = false// 支付-微信支付

    /**
     * Builds the Dagger component with this view and the app component, then injects into this
     * activity.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerOperateBalanceComponent.builder()
                .view(this)
                .appComponent(appComponent)
                .build().inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_operate_order
    }

    /**
     * Stops and finishes at once when injection left orderDetail unset. Otherwise it starts the
     * merge request, fills the fixed order info and step indicator, registers the switch listeners
     * and restores saved preferences.
     */
    override fun initData(savedInstanceState: Bundle?) {
        if (!::orderDetail.isInitialized) {
            showMessage(getString(R.string.no_product_info))
            finish()
            return
        }
        header_title.text = getString(R.string.check_order)
        header_left.setOnClickListener { finish() }

        // The coupon, balance, address, express and self-pickup sections keep their layout
        // defaults until the matching update methods run.
        mPresenter?.requestMerge(orderDetail.id, orderDetail.getpId(), orderDetail.skuId, business)

        GlideArms.with(activity).load(orderDetail.coverPic).into(proto_order_pic)
        proto_order_name.text = orderDetail.getpName()
        proto_order_sku_properties.text = orderDetail.skuProperties
        proto_order_price.text = "¥${orderDetail.orderMoney}"
        proto_order_count_layout.visibility = View.GONE
        proto_order_supplement_phone_layout.visibility = View.GONE

        // A PreBook order shows three steps. In STATE_PREBOOK_SUPPLEMENT, step two is red and step
        // three is dark; in any other state it is the reverse. Other orders hide step two and
        // always mark the final payment red.
        if (orderDetail.orderType == OrderType.PreBook) {
            // 先行预留
            proto_order_step_one.text = "先行预留 ¥${BigDecimal(orderDetail.aheadMoney.toString())}"
            circle2.setBackgroundResource(if (orderDetail.state == OrderState.STATE_PREBOOK_SUPPLEMENT) R.drawable.shape_circle_dd1a1a else R.drawable.shape_circle_333333)
            proto_order_step_two.setTextColor(resources.getColor(if (orderDetail.state == OrderState.STATE_PREBOOK_SUPPLEMENT) R.color.custom_red else R.color.custom_black))
            proto_order_step_two.text = "定金补齐 ¥${BigDecimal(orderDetail.reserveMoney.toString())}"
            circle3.setBackgroundResource(if (orderDetail.state == OrderState.STATE_PREBOOK_SUPPLEMENT) R.drawable.shape_circle_333333 else R.drawable.shape_circle_dd1a1a)// 等待支付尾款的订单 尾款支付点
            proto_order_step_three.setTextColor(resources.getColor(if (orderDetail.state == OrderState.STATE_PREBOOK_SUPPLEMENT) R.color.custom_black else R.color.custom_red))
            // A null supplementMoney is shown as "-".
            proto_order_step_three.text = "${getString(R.string.supplement_payment)} ¥${if (orderDetail.supplementMoney == null) "-" else BigDecimal(orderDetail.supplementMoney.toString())}"
        } else {
            // 普通订单预留
            proto_order_step_one.text = "${getString(R.string.deposit)} ¥${BigDecimal(orderDetail.reserveMoney.toString())}"
            circle2.visibility = View.GONE
            line2.visibility = View.GONE
            proto_order_step_two.visibility = View.GONE
            circle3.setBackgroundResource(R.drawable.shape_circle_dd1a1a)
            proto_order_step_three.setTextColor(resources.getColor(R.color.custom_red))
            proto_order_step_three.text = "${getString(R.string.supplement_payment)} ¥${if (orderDetail.supplementMoney == null) "-" else BigDecimal(orderDetail.supplementMoney.toString())}"
        }

        proto_order_card_switch.setOnStateChangedListener(this)
        // Card reservation is offered only when paying the pre-book amount and canReserveCard is
        // 1.
        proto_order_card_layout.visibility = if (preBookMoney && orderDetail.canReserveCard == 1) View.VISIBLE else View.GONE

        proto_order_deposit_checkbox.setOnStateChangedListener(this)
        // The express section is hidden while paying the pre-book amount.
        proto_order_express_layout.visibility = if (preBookMoney) View.GONE else View.VISIBLE
        // The label is chosen by expressType. Postage and unknown types both show the amount, for
        // example expressMoney 8.0 shows +¥8.0.
        proto_order_express.text = when (orderDetail.expressType) {
            ExpressType.FreePostage -> getString(R.string.free_postage)
            ExpressType.CashOnDelivery -> getString(R.string.cash_on_delivery)
            ExpressType.Postage -> "+¥${orderDetail.expressMoney}"
            else -> "+¥${orderDetail.expressMoney}"
        }

        proto_order_money_checkbox.setOnStateChangedListener(this)
        // Starts at ¥0.0 until onMoneyEvent writes the chosen amount.
        proto_order_money_used.text = Html.fromHtml("${getString(R.string.use_balance)}<u><font color=\"#FED218\">¥${0.0}</font></u>")

        // Restores the last payment choice so the icon matches it before the user opens the
        // chooser.
        defaultPayType = DataHelper.getIntergerSF(activity, "SP_Pay_Type")
        weChatPayType = defaultPayType == 1
        updatePayType()

        proto_order_remark_layout.visibility = if (preBookMoney) View.GONE else View.VISIBLE
        proto_order_agreement_layout.visibility = if (preBookMoney) View.VISIBLE else View.GONE

        // When SP_Protocol is 1, the agreement is pre-ticked with the full tips text. Otherwise
        // only the first 10 characters of that string are shown, the same cut toggleToOff uses
        // when the box is unticked.
        if (DataHelper.getIntergerSF(activity, "SP_Protocol") == 1) {
            proto_order_agreement_checkbox.isOpened = true
            proto_order_agreement_tips.text = getString(R.string.presale_commodity_payment_agreement_tips)
        } else {
            proto_order_agreement_tips.text = getString(R.string.presale_commodity_payment_agreement_tips).substring(0, 10)
        }
        proto_order_agreement_checkbox.setOnStateChangedListener(this)

    }

    /**
     * statusBarView(R.id.view) lets ImmersionBar size that view to the status bar. The status bar
     * gets light text and the navigation bar is black.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .statusBarView(R.id.view)
                .navigationBarColor(R.color.black)
                .init()
    }

    /**
     * The amount due before the balance deduction. The base is reserveMoney when preBookMoney is
     * true, otherwise supplementMoney, with null counting as 0. expressMoney is added unless
     * self-pickup is on, and the coupon discount is subtracted. Example: supplement 100, express 8
     * and discount 20 give 88; with self-pickup on they give 80. String-built BigDecimals keep the
     * sums free of Double rounding noise.
     */
    private fun totalMoney(): BigDecimal {
        // 需要支付的总金额 = 预留金额 | 尾款 + 运费 - 优惠券抵扣
        var money = if (preBookMoney) BigDecimal(orderDetail.reserveMoney.toString()) else BigDecimal(orderDetail.supplementMoney?.toString() ?: "0")
        if (!proto_order_deposit_checkbox.isOpened) {
            money = money.add(BigDecimal((orderDetail.expressMoney ?: 0.0).toString()))// 未选择预定自提时计入运费
        }
        return money.subtract(BigDecimal((mCouponAmount?.discountAmount ?: 0.0).toString()))// 抵消优惠券抵扣的金额
    }

    /**
     * Routes taps by view id. Unmatched ids fall through to the empty else branch.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.bounty_order_coupon_layout -> {// 使用优惠券
                // Coupons can change only after coupon data has loaded and while isPullPay is not
                // 1. return@let leaves only the lambda. The picked coupon comes back through
                // onReducePickEvent.
                mCouponAmount?.let { coupon ->
                    if (coupon.isPullPay == 1) {
                        showToast(this, "订单已锁定，无法更换优惠券")
                        return@let
                    }
                    ARouter.getInstance()
                            .build("/PAGE/reduce/pick")
                            .withObject("KEY_OBJECT", ReducePickActivity.ReducePickParams(couponId = coupon.couponId, orderId = orderDetail.id))
                            .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
            R.id.proto_order_money_used -> { // 使用余额
                // A non-null frozenMoney locks the balance amount. This plain return exits onClick
                // entirely, not just the let.
                mCouponAmount?.let { coupon ->
                    if (coupon.frozenMoney != null) {
                        showToast(this, R.string.amount_confirmed_cannot_modified)
                        return
                    }
                }

                // The amount dialog opens only while the balance switch is on and user info has
                // loaded. Input is capped at the smaller of the balance and totalMoney: balance 50
                // with 30 due caps it at 30. The dialog carries the tag money_result, which
                // onMoneyEvent subscribes to.
                if (proto_order_money_checkbox.isOpened) {
                    mUserInfo?.let { userInfo ->
                        CommonAlertDialog.builder(activity)
                                .setTitle(getString(R.string.left_money, userInfo.money.toString()))
                                .setMsg(getString(R.string.fill_in_deduction_amount))
                                .setTitleType(1)
                                .setEditModel(true)
                                .setEditInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                .setEditContent(if (intPutUseMoney == 0.0) "" else intPutUseMoney.toString().removeZero())
                                .setEditMax(min(userInfo.money.toDouble(), totalMoney().toDouble()))
                                .setEditEventTag("money_result")
                                .setPositiveButton(null)
                                .build()
                                .show()
                    }
                }

            }
            // Shows book_card_tips in a popup anchored to the tapped icon, closed by touching
            // outside it.
            R.id.proto_order_card_question -> {// 预定借书卡--借书卡使用说明
                val inflate = ArmsUtils.inflate(activity, R.layout.widget_layout_popup_tips)
                inflate.findViewById<TextView>(R.id.tv_tag).text = getString(R.string.book_card_tips)
                SmartPopupWindow.Builder.build(activity, inflate)
                        .setOutsideTouchDismiss(true)
                        .createPopupWindow()
                        .showAtAnchorView(view, 3, 2, dp2px(8), 0)
            }
            // Opens the web-page route on the deposit agreement, the same page the self-pickup tip
            // dialog opens.
            R.id.proto_order_deposit_question -> {// 预定自提--查看说明
                ARouter.getInstance()
                        .build("/PAGE/base/web")
                        .withString("KEY_URL", "https://www.shop.example/agreements/depositAgreement.html")
                        .navigation()
            }
            // onActivityResult handles no request code 6001; the remark field is filled by
            // messageEvent.
            R.id.proto_order_remark_tips -> {// 填写订单备注
                ARouter.getInstance()
                        .build("/PAGE/base/edit")
                        .withString("KEY_TYPE", "TYPE_MESSAGE")
                        .navigation(activity, 6001)
            }
            R.id.proto_order_pay_exchange -> {// 选择支付方式
                // The chooser opens on the current choice. Its callback saves SP_Pay_Type only
                // when the pick differs, then always updates weChatPayType and the icon.
                ExchangePayMethodDialog.newInstance(if (weChatPayType) 1 else 0) { payType: Int ->
                    if (defaultPayType != payType) {
                        DataHelper.setIntergerSF(activity, "SP_Pay_Type", payType)
                        defaultPayType = payType
                    }
                    weChatPayType = payType == 1
                    updatePayType()
                }.show(supportFragmentManager, "ExchangePayMethodDialog")
            }
            R.id.proto_order_agreement -> { // 查看协议
                ARouter.getInstance()
                        .build("/PAGE/base/web")
                        .withString("KEY_URL", "https://www.shop.example/agreements/reserveAgreement.html")
                        .navigation()
            }
            // An address is required when goods ship, meaning self-pickup is off and this is not
            // the pre-book payment. For the pre-book payment, one is required only while the card
            // switch is on. The pre-book payment also needs the agreement ticked.
            R.id.proto_order_submit -> {// 提交订单
                if (mAddress == null && !proto_order_deposit_checkbox.isOpened && !preBookMoney) {
                    showMessage(getString(R.string.shipping_address_not_been_added))
                    return
                }
                if (mAddress == null && preBookMoney && proto_order_card_switch.isOpened) {
                    showMessage(getString(R.string.shipping_address_not_been_added))
                    return
                }
                if (preBookMoney && !proto_order_agreement_checkbox.isOpened) {
                    showMessage(getString(R.string.agree_agreement_first))
                    return
                }

                // If the balance deduction covers totalMoney exactly, the request is sent from a
                // confirmation dialog's listener; otherwise it is sent at once. compareTo ignores
                // scale, so 30.00 minus 30.0 counts as zero. Example: 30 due with 30 deducted asks
                // first, while 30 due with 20 deducted submits directly.
                if (totalMoney().subtract(BigDecimal(intPutUseMoney.toString())).compareTo(BigDecimal.ZERO) == 0) {// 完全抵消
                    MessageDialog.Builder(activity)
                            .setMessage(R.string.full_balance_pay_confirm)
                            .setConfirm(R.string.confirm_and_pay)
                            .setListener { _ ->
                                mPresenter?.let { present ->
                                    val map = linkedMapOf<String, Any>()
                                    // depositMokeng and reserveCard are sent as 1 only while their
                                    // switches are on; a missing key means off.
                                    if (proto_order_deposit_checkbox.isOpened) {
                                        map["depositMokeng"] = 1
                                    }
                                    mAddress?.let {
                                        map["addressId"] = it.id
                                    }
                                    // The remark is sent unless, after trimming characters up to
                                    // space, it still equals the remark_to_seller placeholder.
                                    if (proto_order_remark.text.toString().trim { it <= ' ' } != getString(R.string.remark_to_seller)) {
                                        map["remark"] = proto_order_remark.text.toString().trim { it <= ' ' }
                                    }
                                    // balanceMoney is sent whenever the balance switch is on, even
                                    // if the amount is 0.0.
                                    if (proto_order_money_checkbox.isOpened) {
                                        map["balanceMoney"] = intPutUseMoney
                                    }
                                    map["orderId"] = orderDetail.id
                                    mCouponAmount?.let {
                                        // couponId is a mutable property and cannot be smart-cast,
                                        // so the preceding check is what makes the !! hold for
                                        // this read.
                                        if (!it.couponId.isNullOrEmpty()) {
                                            map["couponId"] = it.couponId!!
                                        }
                                    }
                                    if (proto_order_card_switch.isOpened) {
                                        map["reserveCard"] = 1
                                    }
                                    // The second argument is 1 for weChatPayType, otherwise 0. The
                                    // third tells createOrder whether this is the pre-book
                                    // payment.
                                    present.createOrder(map, if (weChatPayType) 1 else 0, preBookMoney)
                                }
                            }
                            .show()
                    return
                }

                // Builds the same request as the confirmation branch, but at tap time.
                mPresenter?.let { present ->
                    val map = linkedMapOf<String, Any>()
                    if (proto_order_deposit_checkbox.isOpened) {
                        map["depositMokeng"] = 1
                    }
                    mAddress?.let {
                        map["addressId"] = it.id
                    }
                    if (proto_order_remark.text.toString().trim { it <= ' ' } != getString(R.string.remark_to_seller)) {
                        map["remark"] = proto_order_remark.text.toString().trim { it <= ' ' }
                    }
                    if (proto_order_money_checkbox.isOpened) {
                        map["balanceMoney"] = intPutUseMoney
                    }
                    map["orderId"] = orderDetail.id
                    mCouponAmount?.let {
                        if (!it.couponId.isNullOrEmpty()) {
                            map["couponId"] = it.couponId!!
                        }
                    }
                    if (proto_order_card_switch.isOpened) {
                        map["reserveCard"] = 1
                    }
                    present.createOrder(map, if (weChatPayType) 1 else 0, preBookMoney)
                }
            }
            // Uses request code 6003, which onActivityResult handles.
            R.id.proto_order_address_layout, R.id.proto_order_address_empty ->// 进入地址选择Activity
                ARouter.getInstance()
                        .build("/PAGE/mine/address/pick")
                        .navigation(activity, 6003, LoginNavigationCallbackImpl())
            else -> {
            }
        }
    }

    /**
     * mAddress is stored before the early return, so the submit checks and the address animations
     * see it even while the address section stays hidden. That happens while paying the pre-book
     * amount with the card switch off.
     */
    override fun updateAddress(address: AddressInfo?) {
        mAddress = address
        if (preBookMoney && !proto_order_card_switch.isOpened) return

        if (address == null) {
            proto_order_address_empty.visibility = View.VISIBLE
            proto_order_address_layout.visibility = View.GONE
        } else {
            proto_order_address_empty.visibility = View.GONE
            proto_order_address_layout.visibility = View.VISIBLE
            proto_order_address_name_phone.text = "${address.reciver}  ${address.mobile}"
            proto_order_address_add.text = address.fullAddress

            // The !! reads the non-null address just assigned. Only a non-null address reaches the
            // presenter; null only shows the empty prompt.
            mPresenter?.updateAddress(orderDetail.id, mAddress!!.id, orderDetail.skuId)
        }
    }

    /**
     * Handles only request 6003. RESULT_OK with an address passes it to updateAddress, and
     * RESULT_OK without one does nothing. Any other result asks checkAddress about the current
     * address, if one exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 6003) {
            if (resultCode == Activity.RESULT_OK) {
                val address = data?.getSerializableExtra("KEY_OBJECT") as AddressInfo?
                address?.let { updateAddress(it) }
            } else {
                // 用户没有选择任何地址，校验当前地址是否变更
                mAddress?.let {
                    mPresenter?.checkAddress(it)
                }
            }
        }
    }

    /**
     * The first call turns the balance switch on through toggleToOn. After that, while the balance
     * switch is on, changeUseMoney true resets the balance to its cap: frozenMoney if present, else the user's balance, never
     * above totalMoney. False keeps the entered amount but lowers it to the cap. Example: balance
     * 50, due 30, entered 20 stays 20. If due drops to 15, it becomes 15.
     */
    override fun updateCouponMoney(userInfo: UserInfo, couponAmount: CouponAmount, changeUseMoney: Boolean) {
        // Both values are stored first because totalMoney and the balance branches below read
        // mCouponAmount and mUserInfo.
        mUserInfo = userInfo
        mCouponAmount = couponAmount
        // A present discount is shown in red as a minus amount; otherwise the row reads
        // not_available in black.
        if (couponAmount.discountAmount != null) {
            bounty_order_coupon.text = "-¥${couponAmount.discountAmount}"
            bounty_order_coupon.setTextColor(resources.getColor(R.color.custom_red))
        } else {
            bounty_order_coupon.text = getString(R.string.not_available)
            bounty_order_coupon.setTextColor(resources.getColor(R.color.custom_black))
        }
        // A null money shows 0.0.
        proto_order_money_total.text = resources.getString(R.string.left_money, userInfo.money?.toString()?.removeZero() ?: "0.0")

        // mUserInfo was just set, so toggleToOn's balance branch runs, opens the switch and sets
        // moneyCheckBoxOpened. From then on, later calls take the branches below.
        if (!moneyCheckBoxOpened) {
            //首次刷新勾选 允许使用余额(不超过优惠券上限、总需要支付的金额)
            toggleToOn(proto_order_money_checkbox)
        } else if (proto_order_money_checkbox.isOpened) {
            if (changeUseMoney) {
                // 是否允许变更使用的余额（优惠券改变时，状态变更）
                intPutUseMoney = min((couponAmount.frozenMoney ?: userInfo.money).toDouble(), totalMoney().toDouble())
                onMoneyEvent(intPutUseMoney.toString())
            } else {
                intPutUseMoney = min(min((couponAmount.frozenMoney ?: userInfo.money).toDouble(), totalMoney().toDouble()), intPutUseMoney)
                onMoneyEvent(intPutUseMoney.toString())
            }
        } else {
            // With the balance switch off, the button shows totalMoney with no deduction.
            proto_order_submit.text = "${getString(R.string.pay_now1)} ¥${totalMoney()}"// 需要支付的金额
        }
    }

    /**
     * Self-pickup is offered only when the flag is 1 and the order is not the pre-book payment.
     */
    override fun updateDeposit(depositEnabledOrNot: Int) {
        proto_order_deposit_layout.visibility = if (depositEnabledOrNot == 1 && !preBookMoney) View.VISIBLE else View.GONE
    }

    override fun updateExpress(express: Express) {
        // A zero price stores zero in orderDetail.expressMoney and shows text by type. A nonzero
        // price overwrites expressMoney, which totalMoney reads from then on.
        if (express.expressPrice == 0.0) {
            orderDetail.expressMoney = express.expressPrice
            // The label follows the new express's type; orderDetail.expressType is left as it was.
            proto_order_express.text = when (express.expressType) {
                ExpressType.FreePostage -> getString(R.string.free_postage)
                ExpressType.CashOnDelivery -> getString(R.string.cash_on_delivery)
                ExpressType.Postage -> "+¥${orderDetail.expressMoney}"
                else -> "+¥${orderDetail.expressMoney}"
            }
        } else {
            orderDetail.expressMoney = express.expressPrice
            proto_order_express.text = "+¥${express.expressPrice}"
        }
    }

    /**
     * Does nothing for the pre-book payment. The shared price is transReserveMoney plus
     * supplementMoney, added as BigDecimal when transReserveMoney is set, so 30 and 70 give 100.0;
     * otherwise it is baseOrderMoney.
     */
    override fun productShare() {
        if (preBookMoney) return

        ARouter.getInstance()
                .build("/PAGE/product/share/dialog")
                .withObject("KEY_OBJECT", ProductShare(
                        orderDetail.protoId,
                        orderDetail.getpName(),
                        orderDetail.coverPic,
                        orderDetail.skuProperties,
                        if (orderDetail.transReserveMoney != null) BigDecimal(orderDetail.transReserveMoney.toString()).add(BigDecimal(orderDetail.supplementMoney.toString())).toDouble() else orderDetail.baseOrderMoney,
                        orderDetail.orderMoney.toDouble(),
                        true,
                        orderDetail.reserveMoney,
                        orderDetail.aheadMoney
                ))
                .navigation(activity, LoginNavigationCallbackImpl())
    }

    /**
     * Runs when a switch turns on, from SwitchView's listener or directly from updateCouponMoney.
     * Each branch decides whether to call setOpened(true), so a refused change never opens the
     * switch here.
     */
    override fun toggleToOn(view: SwitchView) {
        when (view.id) {
            R.id.proto_order_deposit_checkbox -> { // 预定自提需要使用黑卡，先行检查当前用户是否拥有黑卡用户身份--没有黑卡给出提示--是，进行预定自提
                // Self-pickup needs a cached UserInfo with superVip 1. With no cached user, login
                // starts and the branch returns without setOpened.
                val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo"))
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                }
                userInfo as UserInfo
                if (userInfo.superVip != 1) {// 不是黑卡用户
                    MessageDialog.Builder(activity)
                            .setTitle(R.string.moc_black_card)
                            .setMessage(R.string.moc_black_card_tips)
                            .setListener {
                                ARouter.getInstance()
                                        .build("/PAGE/vip/center")
                                        .navigation(activity, LoginNavigationCallbackImpl())
                            }
                            .show()

                    // Reverts the switch while the dialog offers the VIP center.
                    view.setOpened(false)
                    return
                }

                // The tip shows until the user picks no-remind, which stores SP_Deposit_Tips 1. It
                // does not block, so the switch opens while the tip is showing.
                if (DataHelper.getIntergerSF(activity, "SP_Deposit_Tips") != 1) {
                    MessageDialog.Builder(activity)
                            .setMessage(R.string.deposit_tips)
                            .setShowHorizontal(false)
                            .setConfirm(R.string.check_the_details)
                            .setNoRemind(R.string.not_remind_again)
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog) {
                                    ARouter.getInstance()
                                            .build("/PAGE/base/web")
                                            .withString("KEY_URL", "https://www.shop.example/agreements/depositAgreement.html")
                                            .navigation()
                                }

                                override fun onNoMind(dialog: BaseDialog) {
                                    DataHelper.setIntergerSF(activity, "SP_Deposit_Tips", 1)
                                    ARouter.getInstance()
                                            .build("/PAGE/base/web")
                                            .withString("KEY_URL", "https://www.shop.example/agreements/depositAgreement.html")
                                            .navigation()
                                }
                            })
                            .show()
                }

                // 是预定自提，隐藏地址
                hideAddressLayout()
                view.setOpened(true)
                proto_order_express_layout.visibility = View.GONE
                // Self-pickup removes express from totalMoney, so an active deduction is
                // recomputed as the smaller of frozenMoney, or the balance, and the new amount
                // due. Example: due falls from 88 to 80; a balance of 100 then gives 80, while a
                // balance of 50 stays 50.
                mUserInfo?.takeIf { proto_order_money_checkbox.isOpened }?.let {
                    intPutUseMoney = min((mCouponAmount?.frozenMoney ?: it.money).toDouble(), totalMoney().toDouble())
                    onMoneyEvent(intPutUseMoney.toString())
                }
                // With the balance off, only the button total is refreshed.
                if (!proto_order_money_checkbox.isOpened) proto_order_submit.text = "${getString(R.string.pay_now1)} ¥${totalMoney()}"
            }
            R.id.proto_order_agreement_checkbox -> {// 同意预约付款协议
                view.setOpened(true)
                proto_order_agreement_tips.text = getString(R.string.presale_commodity_payment_agreement_tips)
            }
            // The card switch opens only after the user confirms the dialog; cancelling reverts
            // it.
            R.id.proto_order_card_switch -> {// 预定借书卡开启后-显示ADD
                MessageDialog.Builder(activity)
                        .setMessage(R.string.book_card_switch_tips)
                        .setCancelable(false)
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                proto_order_card_tips.text = getString(R.string.book_card_tips1)
                                proto_order_card_tips.setTextColor(resources.getColor(R.color.custom_red))
                                view.setOpened(true)
                                proto_order_address_layout.visibility = View.VISIBLE
                                // The switch is open now, so updateAddress passes its early
                                // return. It shows the saved address, or the empty prompt, and
                                // sends a present address to the presenter.
                                updateAddress(mAddress)
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                super.onCancel(dialog)
                                view.setOpened(false)
                            }
                        })
                        .show()
            }
            // Does nothing until user info has loaded. The deduction becomes frozenMoney when
            // present, else the balance, never above totalMoney; frozen 20 with 30 due gives 20.
            R.id.proto_order_money_checkbox -> {// 是否使用余额
                mUserInfo?.let {
                    moneyCheckBoxOpened = true
                    view.setOpened(true)
                    intPutUseMoney = min((mCouponAmount?.frozenMoney ?: it.money).toDouble(), totalMoney().toDouble())
                    onMoneyEvent(intPutUseMoney.toString())
                }
            }
            else -> {
            }
        }
    }

    /**
     * Runs when a switch turns off. Each branch sets the final state itself, and the balance
     * branch can keep the switch on.
     */
    override fun toggleToOff(view: SwitchView) {
        when (view.id) {
            R.id.proto_order_agreement_checkbox -> {// 同意预约付款协议
                view.setOpened(false)
                // While unticked, only the first 10 characters of the tips string are shown.
                proto_order_agreement_tips.text = getString(R.string.presale_commodity_payment_agreement_tips).substring(0, 10)
            }
            R.id.proto_order_card_switch -> { // 预定借书卡开启后隐藏UI
                proto_order_card_tips.text = getString(R.string.book_card_switch_tips1)
                proto_order_card_tips.setTextColor(resources.getColor(R.color.custom_gray))
                view.setOpened(false)
                // Hides the address details; the pre-book submit check then no longer asks for an
                // address.
                proto_order_address_layout.visibility = View.GONE
            }
            R.id.proto_order_deposit_checkbox -> {// 预定自提不需要使用黑卡，显示填写地址信息
                // Expands the address area and brings express back, so totalMoney includes
                // expressMoney again and an active deduction is recomputed as in toggleToOn.
                showAddressLayout()
                view.setOpened(false)
                proto_order_express_layout.visibility = View.VISIBLE

                mUserInfo?.takeIf { proto_order_money_checkbox.isOpened }?.let { user ->
                    intPutUseMoney = min((mCouponAmount?.frozenMoney ?: user.money).toDouble(), totalMoney().toDouble())
                    onMoneyEvent(intPutUseMoney.toString())
                }
                if (!proto_order_money_checkbox.isOpened) proto_order_submit.text = "${getString(R.string.pay_now1)} ¥${totalMoney()}"
            }
            R.id.proto_order_money_checkbox -> {// 不使用余额
                // A frozen amount keeps the switch on and leaves intPutUseMoney unchanged.
                mCouponAmount?.let { coupon ->
                    if (coupon.frozenMoney != null) {
                        showToast(this, R.string.amount_confirmed_cannot_modified)
                        view.setOpened(true)
                        return
                    }
                }
                view.setOpened(false)
                // Cleared directly rather than through onMoneyEvent, so the balance label goes
                // back to the plain use_balance text.
                intPutUseMoney = 0.0
                proto_order_submit.text = "${getString(R.string.pay_now1)} ¥${totalMoney()}"// 需要支付的金额
                proto_order_money_used.text = getString(R.string.use_balance)
            }
            else -> {
            }
        }
    }

    /**
     * Animates the address container's layoutParams from 84dp to 149dp without an address, or to
     * 195dp with one, over 300 ms. HeightEvaluator gets the two LayoutParams as its start and end
     * values.
     */
    private fun showAddressLayout() {
        ObjectAnimator.ofObject(
                proto_order_address_all_layout,
                "layoutParams",
                HeightEvaluator(proto_order_address_all_layout),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(84)),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(if (mAddress == null) 149 else 195))
        ).also {
            val set = AnimatorSet()
            set.play(it)
            set.duration = 300
            set.start()
        }
    }

    /**
     * The reverse of showAddressLayout: it shrinks from 149dp, or 195dp with an address, down to
     * 84dp over 300 ms.
     */
    private fun hideAddressLayout() {
        ObjectAnimator.ofObject(
                proto_order_address_all_layout,
                "layoutParams",
                HeightEvaluator(proto_order_address_all_layout),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(if (mAddress == null) 149f else 195f)),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(84))
        ).also {
            val set = AnimatorSet()
            set.play(it)
            set.duration = 300
            set.start()
        }
    }

    /**
     * Shows the weChatPayType icon when that flag is set, otherwise the other method's icon.
     */
    private fun updatePayType() {
        proto_order_pay_select_icon.setImageResource(if (weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu)
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    /**
     * Runs the interface's default killMyself first, then finishes the activity.
     */
    override fun killMyself() {
        super<OperateBalanceContract.View>.killMyself()
        finish()
    }

    /**
     * Fills the remark from a TAG_Message event and marks it red. Submit later compares this text
     * against the remark_to_seller placeholder.
     */
    @Subscriber(tag = "TAG_Message")
    fun messageEvent(event: MessageEvent) {
        proto_order_remark.text = event.message

        proto_order_remark.setTextColor(resources.getColor(R.color.custom_red))
    }

    /**
     * Serves both the money_result event and direct calls, so intPutUseMoney always comes from
     * parsing the string. The button shows totalMoney minus the deduction, floored at zero: with
     * 88 due, "50" shows 38.0 and "100" shows 0.0.
     */
    @Subscriber(tag = "money_result")
    fun onMoneyEvent(event: String) {
        intPutUseMoney = event.toDouble()
        proto_order_money_used.text = Html.fromHtml("${getString(R.string.use_balance)}<u><font color=\"#FED218\">¥${event}</font></u>")
        proto_order_submit.text = "${getString(R.string.pay_now1)} ¥${max(0.0, totalMoney().subtract(BigDecimal(intPutUseMoney.toString())).toDouble())}"// 需要支付的金额
    }

    /**
     * Ignored until coupon data exists. It copies the picked discount and couponId into the
     * current coupon. It then reruns updateCouponMoney with changeUseMoney true, so an active
     * deduction resets to its cap against the new total.
     */
    @Subscriber(tag = "ReducePickEvent")
    fun onReducePickEvent(event: ReducePickActivity.ReducePickParams) {
        mCouponAmount?.let { coupon ->
            coupon.discountAmount = event.discountAmount
            coupon.couponId = event.couponId
            mUserInfo?.let {
                updateCouponMoney(it, coupon, true)
            }
        }
    }

}
