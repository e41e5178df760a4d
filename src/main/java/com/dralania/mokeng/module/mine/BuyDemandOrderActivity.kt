/*
 * Shows a checkout screen for one BuyDemandOrder and submits it through the presenter. initData
 * fills the order details, restores stored preferences (pay type, agreement, phone) and asks the
 * presenter whether the order can be merged; the presenter then pushes address, coupon, balance
 * and deposit state back through the View callbacks. Switch changes arrive in toggleToOn and
 * toggleToOff, the balance, remark and coupon results arrive as EventBus subscribers, and the
 * picked address returns through onActivityResult. All these paths feed shared fields (mAddress,
 * mCouponAmount, mUserInfo, intPutUseMoney) that the submit branch of onClick validates and packs
 * into the createOrder map.
 */
package com.dralania.mokeng.module.mine

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ch.ielse.view.SwitchView
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.BuyDemandOrder
import com.dralania.mokeng.app.data.entity.newversion.ProductShare
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.HeightEvaluator
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.mine.di.BuyDemandOrderContract
import com.dralania.mokeng.module.mine.di.BuyDemandOrderPresenter
import com.dralania.mokeng.module.mine.di.DaggerBuyDemandOrderComponent
import com.dralania.mokeng.module.newversion.ReducePickActivity
import com.dralania.mokeng.widget.CommonAlertDialog
import com.dralania.mokeng.widget.FontTextView
import com.dralania.mokeng.widget.smartpopup.SmartPopupWindow
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog
import java.math.BigDecimal
import java.util.LinkedHashMap
import org.simple.eventbus.Subscriber

/**
 * Also listens to every SwitchView on the screen; the switch that changed is told apart by its
 * view id.
 */
class BuyDemandOrderActivity : MySupportActivity<BuyDemandOrderPresenter>(), BuyDemandOrderContract.View, SwitchView.OnStateChangedListener {
    /**
     * Set by the injector from the "KEY_OBJECT" extra; stays uninitialized if that extra is
     * missing or parses to null, which initData checks before anything else reads it.
     */
    lateinit var orderInfo: BuyDemandOrder
    /**
     * Set only in updateCouponMoney; until then the balance branches run inside ?.apply and do
     * nothing.
     */
    private var mUserInfo: UserInfo? = null
    /**
     * A non-null frozenMoney means part of the balance is already locked for this order, so the
     * used amount can't be edited or switched off.
     */
    private var mCouponAmount: CouponAmount? = null

    private var mAddress: AddressInfo? = null

    /**
     * Balance amount to deduct; every place here that computes it caps it at totalMoney(), and it
     * is 0.0 while the balance switch is off.
     */
    private var intPutUseMoney = 0.0

    /**
     * Becomes true on the first updateCouponMoney, which opens the balance switch automatically;
     * later calls only recompute the amount.
     */
    private var moneyCheckBoxOpened = false

    /**
     * Whether the pay-method panel is expanded; flipped by the pay button.
     */
    private var showAllPayType = false
    /**
     * Stored SP_Pay_Type preference: 1 makes WeChat the default, any other value the other option.
     */
    private var defaultPayType = 0
    /**
     * Payment method for this order; sent to createOrder as 1 for WeChat or 0 otherwise.
     */
    private var weChatPayType = false

    /**
     * Builds the Dagger component that injects mPresenter with this activity as its view.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerBuyDemandOrderComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.buy_demand_activity_order
    }

    override fun initData(savedInstanceState: Bundle?) {
        // orderInfo is lateinit, so any read below would throw if injection left it unset; the
        // screen closes instead.
        if (!this::orderInfo.isInitialized) {
            showMessage(getString(R.string.no_product_info))
            finish()
            return
        }
        findViewById<TextView>(R.id.header_title).text = getString(R.string.check_order)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }

        //查询当前订单是否能合并
        mPresenter?.requestMerge(orderInfo.orderId, orderInfo.id)

        GlideArms.with(activity).load(orderInfo.coverPic)
                .into(findViewById<ImageView>(R.id.proto_order_pic))
        findViewById<TextView>(R.id.proto_order_name).text = orderInfo.name
        findViewById<TextView>(R.id.proto_order_sku_properties).text = orderInfo.skuProperties
        // Header prices: base price, transfer price for step one and the bond already paid.
        findViewById<FontTextView>(R.id.proto_order_price).text = "¥" + orderInfo.basePrice
        findViewById<FontTextView>(R.id.proto_order_step_one).text = "转让价 ¥" + orderInfo.price
        findViewById<FontTextView>(R.id.proto_order_step_bond).text = "(已付¥" + orderInfo.bondPrice + ")"
        // Type 0 has a single payment step, so the connector line, second circle and step-two text
        // are hidden; other types show the final payment as step two.
        if (orderInfo.type == 0) { //现货转让
            findViewById<View>(R.id.line).visibility = View.GONE
            findViewById<View>(R.id.circle2).visibility = View.GONE
            findViewById<FontTextView>(R.id.proto_order_step_two).visibility = View.GONE
        } else { // 期货预定
            findViewById<FontTextView>(R.id.proto_order_step_two).text = "尾款 ¥" + orderInfo.supplementPrice
        }

        findViewById<SwitchView>(R.id.proto_order_deposit_checkbox).setOnStateChangedListener(this)

        // expressType 0 and 1 show fixed labels in black; any other value shows the express fee in
        // red.
        findViewById<TextView>(R.id.proto_order_express).text = when (orderInfo.expressType) {
            0 -> getString(R.string.free_postage)
            1 -> getString(R.string.cash_on_delivery)
            else -> "+¥" + orderInfo.expressPrice
        }
        findViewById<TextView>(R.id.proto_order_express).setTextColor(if (orderInfo.expressType == 0 || orderInfo.expressType == 1) {
            resources.getColor(R.color.custom_black)
        } else {
            resources.getColor(R.color.custom_red)
        })

        findViewById<SwitchView>(R.id.proto_order_card_switch).setOnStateChangedListener(this)

        // The card row is shown only when the order has reserveCard == 1.
        findViewById<RelativeLayout>(R.id.proto_order_card_layout).visibility = if (orderInfo.reserveCard == 1) View.VISIBLE else View.GONE

        findViewById<SwitchView>(R.id.proto_order_money_checkbox).setOnStateChangedListener(this)
        // The balance line starts at ¥0.0 until updateCouponMoney opens the balance switch.
        findViewById<TextView>(R.id.proto_order_money_used).text = Html.fromHtml(getString(R.string.use_balance) + "<u><font color=\"#FED218\">¥0.0</font></u>")

        //尾款通知提示框
        findViewById<RelativeLayout>(R.id.proto_order_supplement_phone_layout).visibility = if (orderInfo.type == 1) View.VISIBLE else View.GONE
        // Prefills the notification phone from the stored SP_Phone, falling back to the cached
        // user's mobile; if neither exists the field stays empty and submit refuses type 1 orders.
        val phone = DataHelper.getStringSF(activity, "SP_Phone")
        if (!TextUtils.isEmpty(phone)) {
            findViewById<EditText>(R.id.proto_order_supplement_phone).setText(phone)
        } else {
            (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?)?.let {
                findViewById<EditText>(R.id.proto_order_supplement_phone).setText(it.mobile)
            }
        }

        //初始化支付类型
        defaultPayType = DataHelper.getIntergerSF(activity, "SP_Pay_Type")
        // Each pay option has a set-as-default button and a tips label; one of each pair is
        // visible, so the current default shows its tips while the other option shows its button.
        findViewById<TextView>(R.id.proto_order_pay_ali_defalut_tips).visibility = if (defaultPayType == 1) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.proto_order_pay_ali_defalut).visibility = if (defaultPayType == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.proto_order_pay_wechat_defalut_tips).visibility = if (defaultPayType == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.proto_order_pay_wechat_defalut).visibility = if (defaultPayType == 1) View.GONE else View.VISIBLE
        // The selection for this order starts as the stored default.
        weChatPayType = defaultPayType == 1
        updatePayType()

        // The seller remark row is only for orders other than type 1; type 1 orders show the
        // agreement row instead.
        findViewById<RelativeLayout>(R.id.proto_order_remark_layout).visibility = if (orderInfo.type == 1) View.GONE else View.VISIBLE

        // SP_Protocol is written as 1 once an order passes submit validation, so returning users
        // start with the agreement switch on and the full tips text; otherwise only the first 10
        // characters are shown.
        if (DataHelper.getIntergerSF(activity, "SP_Protocol") == 1) {
            findViewById<SwitchView>(R.id.proto_order_agreement_checkbox).setOpened(true)
            findViewById<TextView>(R.id.proto_order_agreement_tips).text = getString(R.string.presale_commodity_payment_agreement_tips)
        } else {
            findViewById<TextView>(R.id.proto_order_agreement_tips).text = getString(R.string.presale_commodity_payment_agreement_tips).substring(0, 10)
        }
        findViewById<SwitchView>(R.id.proto_order_agreement_checkbox).setOnStateChangedListener(this)

        findViewById<LinearLayout>(R.id.proto_order_agreement_layout).visibility = if (orderInfo.type == 1) View.VISIBLE else View.GONE
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsLayoutOverlapEnable(true)
                .statusBarView(R.id.view)
                .navigationBarColor(R.color.black)
                .init()
    }

    /**
     * Dispatches every clickable row by view id.
     */
    fun onClick(view: View) {
        when (view.id) {
            // Both the filled address card and the empty placeholder open the address picker with
            // request code 6003, whose result onActivityResult handles.
            R.id.proto_order_address_layout -> { //选择地址
                ARouter.getInstance().build("/PAGE/mine/address/pick").navigation(activity, 6003, LoginNavigationCallbackImpl())
            }
            R.id.proto_order_address_empty -> { //新增地址
                ARouter.getInstance().build("/PAGE/mine/address/pick").navigation(activity, 6003, LoginNavigationCallbackImpl())
            }
            // Shows the card explanation in a popup anchored to the question icon; touching
            // outside closes it.
            R.id.proto_order_card_question -> { //有问号图标的地方
                val customView = ArmsUtils.inflate(activity, R.layout.widget_layout_popup_tips)
                customView.findViewById<TextView>(R.id.tv_tag).text = getString(R.string.book_card_tips)
                SmartPopupWindow.Builder.build(activity, customView)
                        .setOutsideTouchDismiss(true)
                        .createPopupWindow()
                        .showAtAnchorView(view, 3, 2, 8.dp2px(), 0)
            }
            // Opens the deposit agreement page in the in-app web screen.
            R.id.proto_order_deposit_question -> { //无忧购保证金问号
                ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.shop.example/agreements/depositAgreement.html").navigation()
            }
            // Editing is blocked while a frozen amount exists; otherwise, with the balance switch
            // on, a numeric dialog opens whose value comes back to onMoneyEvent through the
            // money_result tag.
            R.id.proto_order_money_used -> { //点击已使用余额
                if (mCouponAmount?.frozenMoney != null) { //现货的一部分金额已经被锁定，就不能输入了，只能给现状
                    showToast(this, R.string.amount_confirmed_cannot_modified)
                    return
                }
                if (findViewById<SwitchView>(R.id.proto_order_money_checkbox).isOpened) {
                    mUserInfo?.apply {
                        // Max input is min(balance, totalMoney()); e.g. balance 200 and total 75
                        // cap the entry at 75. An amount of 0.0 prefills an empty field.
                        CommonAlertDialog.builder(activity)
                                .setTitle(getString(R.string.left_money, money.toString()))
                                .setMsg(getString(R.string.fill_in_deduction_amount))
                                .setTitleType(1)
                                .setEditModel(true)
                                .setEditInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                .setEditContent(if (intPutUseMoney == 0.0) "" else intPutUseMoney.toString().removeZero())
                                .setEditMax(money!!.toDouble().coerceAtMost(totalMoney().toDouble()))
                                .setEditEventTag("money_result")
                                .setPositiveButton(null)
                                .build()
                                .show()
                    }
                }
            }
            // The coupon can't be changed once the order is locked (isPullPay == 1); otherwise the
            // picker gets the product, SKU and current coupon and answers through
            // onReducePickEvent.
            R.id.bounty_order_coupon_layout -> { //优惠券
                mCouponAmount?.apply {
                    if (isPullPay == 1) {
                        showToast(this@BuyDemandOrderActivity, "订单已锁定，无法更换优惠券")
                        return
                    }
                    ARouter.getInstance().build("/PAGE/reduce/pick")
                            .withObject("KEY_OBJECT", ReducePickActivity.ReducePickParams(
                                    pId = orderInfo.id,
                                    skuId = orderInfo.skuId,
                                    couponId = couponId
                            ))
                            .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
            R.id.proto_order_agreement -> {
                ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.shop.example/agreements/reserveAgreement.html").navigation()
            }
            // Toggles the pay-method panel between 65dp and 195dp with an arrow rotation.
            R.id.proto_order_pay_button -> {
                showAllPayType = !showAllPayType
                if (showAllPayType) {
                    showBottomLayout()
                } else {
                    hideBottomLayout()
                }
            }
            // These two only change the stored default and swap the button and tips labels;
            // weChatPayType, the choice for this order, stays as it was.
            R.id.proto_order_pay_ali_defalut -> {
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 0)
                findViewById<TextView>(R.id.proto_order_pay_ali_defalut_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.proto_order_pay_ali_defalut).visibility = View.GONE
                findViewById<TextView>(R.id.proto_order_pay_wechat_defalut_tips).visibility = View.GONE
                findViewById<TextView>(R.id.proto_order_pay_wechat_defalut).visibility = View.VISIBLE
            }
            R.id.proto_order_pay_wechat_defalut -> {
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 1)
                findViewById<TextView>(R.id.proto_order_pay_ali_defalut_tips).visibility = View.GONE
                findViewById<TextView>(R.id.proto_order_pay_ali_defalut).visibility = View.VISIBLE
                findViewById<TextView>(R.id.proto_order_pay_wechat_defalut_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.proto_order_pay_wechat_defalut).visibility = View.GONE
            }
            // Changes the selection for this order only, not the stored default.
            R.id.proto_order_pay_ali_checkbox_layout -> {
                weChatPayType = false
                updatePayType()
            }
            R.id.proto_order_pay_wechat_checkbox_layout -> {
                weChatPayType = true
                updatePayType()
            }
            // Opens the remark editor; the text comes back through messageEvent (TAG_Message),
            // since onActivityResult handles only 6003.
            R.id.proto_order_remark_tips -> {
                ARouter.getInstance().build("/PAGE/base/edit").withString("KEY_TYPE", "TYPE_MESSAGE").navigation(activity, 6001);
            }
            // Checks run in order and the first failing one shows a message and stops the submit.
            R.id.proto_order_submit -> {
                // Type 1 orders need a notification phone and the agreement switch on.
                if (orderInfo.type == 1 && TextUtils.isEmpty(findViewById<EditText>(R.id.proto_order_supplement_phone).text.toString())) {
                    showToast(this, R.string.fill_in_phone_number_to_receive_paid_notification)
                    return
                }
                if (orderInfo.type == 1 && !findViewById<SwitchView>(R.id.proto_order_agreement_checkbox).isOpened) {
                    showMessage(getString(R.string.agree_agreement_first))
                    return
                }
                // Passes if a type 1 order has the card switch off, or an address exists, or the
                // deposit switch is on. E.g. type 0 with no address and deposit off is rejected;
                // type 0 with deposit on passes without an address.
                if (!(orderInfo.type == 1 && !findViewById<SwitchView>(R.id.proto_order_card_switch).isOpened || mAddress != null || findViewById<SwitchView>(R.id.proto_order_deposit_checkbox).isOpened)) {
                    showMessage(getString(R.string.shipping_address_not_been_added))
                    return
                }
                // Even when the rule above passed through deposit, an open card switch still needs
                // an address.
                if (mAddress == null && findViewById<SwitchView>(R.id.proto_order_card_switch).isOpened) {
                    showMessage(getString(R.string.shipping_address_not_been_added))
                    return
                }
                // Remembered so the agreement switch starts opened next time.
                DataHelper.setIntergerSF(activity, "SP_Protocol", 1)

                // Request body; keys for options are added only when enabled, except reserveCard,
                // which is always sent as 1 or 0.
                val map = LinkedHashMap<String, Any>()
                map["orderId"] = orderInfo.orderId //订单id
                if (findViewById<SwitchView>(R.id.proto_order_money_checkbox).isOpened) { //参与余额抵扣
                    map["balanceMoney"] = intPutUseMoney
                }
                if (findViewById<SwitchView>(R.id.proto_order_deposit_checkbox).isOpened) { //参与无忧购
                    map["depositMokeng"] = 1
                }
                if (mAddress != null) {
                    // addressId is sent whenever an address is known, even if the address card is
                    // hidden.
                    map["addressId"] = mAddress!!.id!!
                }
                if (orderInfo.type == 0) {
                    // The remark is sent only for type 0 and only when it differs from the
                    // placeholder text remark_to_seller.
                    if (findViewById<TextView>(R.id.proto_order_remark).text.toString().trim { it <= ' ' } != getString(R.string.remark_to_seller)) { //卖家备注
                        map["remark"] = findViewById<TextView>(R.id.proto_order_remark).text.toString().trim { it <= ' ' }
                    }
                }
                if (orderInfo.type == 1) {
                    map["remindMobile"] = findViewById<EditText>(R.id.proto_order_supplement_phone).text.toString().trim { it <= ' ' }
                }
                map["reserveCard"] = if (findViewById<SwitchView>(R.id.proto_order_card_switch).isOpened) 1 else 0
                // couponId is sent only when non-null and non-empty.
                if (!(mCouponAmount?.couponId.isNullOrEmpty())) { //优惠券id
                    map["couponId"] = mCouponAmount!!.couponId!!
                }

                // Building BigDecimal from the double's string keeps e.g. 75.0 exact instead of
                // its binary expansion. When the balance covers the whole total (total 75, used
                // 75, remainder 0) the user confirms in a dialog first; otherwise the order is
                // created at once.
                if (totalMoney().subtract(BigDecimal(intPutUseMoney.toString())).compareTo(BigDecimal.ZERO) == 0) { //全额抵扣的下单
                    MessageDialog.Builder(activity)
                            .setMessage(R.string.full_balance_pay_confirm)
                            .setConfirm(R.string.confirm_and_pay)
                            .setListener { _ ->
                                mPresenter?.createOrder(map, if (weChatPayType) 1 else 0, orderInfo.type)
                            }.show()
                    return
                }
                // Pay type is 1 for WeChat and 0 otherwise.
                mPresenter?.createOrder(map, if (weChatPayType) 1 else 0, orderInfo.type)
            }
        }
    }

    /**
     * Stores the address before any early return, so submit and the address animations see it even
     * while it is hidden. For type 1 with the card switch off the views are left alone; turning
     * the card switch on calls this again to show them.
     */
    override fun updateAddress(address: AddressInfo?) {
        mAddress = address
        if (orderInfo.type == 1 && !findViewById<SwitchView>(R.id.proto_order_card_switch).isOpened) { //只有打开推卡才能显示地址
            return
        }
        // A null address shows the add-address placeholder instead of the card.
        if (address == null) {
            findViewById<RelativeLayout>(R.id.proto_order_address_empty).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.proto_order_address_layout).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.proto_order_address_empty).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.proto_order_address_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.proto_order_address_name_phone).text = address.reciver + "  " + address.mobile
            findViewById<TextView>(R.id.proto_order_address_add).text = address.fullAddress
        }
    }

    /**
     * Called by the presenter and by onReducePickEvent; stores both objects, then refreshes the
     * coupon label, the balance total and the amount used.
     */
    override fun updateCouponMoney(userInfo: UserInfo, couponAmount: CouponAmount, changeUseMoney: Boolean) {
        mUserInfo = userInfo
        mCouponAmount = couponAmount
        // A null discount means no coupon applies, and totalMoney() then subtracts 0.
        if (couponAmount.discountAmount != null) {
            findViewById<TextView>(R.id.bounty_order_coupon).text = "-¥${couponAmount.discountAmount}"
            findViewById<TextView>(R.id.bounty_order_coupon).setTextColor(resources.getColor(R.color.custom_red))
        } else {
            findViewById<TextView>(R.id.bounty_order_coupon).text = getString(R.string.not_available)
            findViewById<TextView>(R.id.bounty_order_coupon).setTextColor(resources.getColor(R.color.custom_black))
        }

        // The balance is shown with trailing zeros removed, or 0.0 when the user's money is null.
        findViewById<TextView>(R.id.proto_order_money_total).text = resources.getString(R.string.left_money,
                userInfo.money?.let { it.toString().removeZero() } ?: "0.0")

        // The first call opens the balance switch through toggleToOn, which computes the starting
        // amount.
        if (!moneyCheckBoxOpened) {
            val switchButton = findViewById<SwitchView>(R.id.proto_order_money_checkbox)
            toggleToOn(switchButton)
        } else {
            // After a coupon change the amount resets to min(frozen amount or balance, new total);
            // e.g. balance 200 and a total dropping from 75 to 60 give 60.
            if (changeUseMoney && findViewById<SwitchView>(R.id.proto_order_money_checkbox).isOpened) {
                intPutUseMoney = (couponAmount.frozenMoney
                        ?: userInfo.money)!!.toDouble().coerceAtMost(totalMoney().toDouble())
                onMoneyEvent(intPutUseMoney.toString())
            } else { // 不超过之前输入的金额
                // Otherwise the previous input is kept unless the new cap is lower: balance 200,
                // total 75 and a previous input of 30 give 30; with the switch off the amount
                // stays 0.0.
                intPutUseMoney = (couponAmount.frozenMoney
                        ?: userInfo.money)!!.toDouble().coerceAtMost(totalMoney().toDouble()).coerceAtMost(intPutUseMoney)
                onMoneyEvent(intPutUseMoney.toString())
            }
        }
    }

    /**
     * For type 1 the shared transfer price is basePrice and shortage = basePrice − supplementPrice
     * − aheadMoney, a missing aheadMoney counting as 0; e.g. 500 − 300 − 50 = 150. For other types
     * the transfer price is price and shortage is null.
     */
    override fun productShare() {
        ARouter.getInstance().build("/PAGE/product/share/dialog").withObject("KEY_OBJECT", ProductShare(
                protoId = orderInfo.protoId,
                productName = orderInfo.name,
                productPic = orderInfo.coverPic,
                skuProperties = orderInfo.skuProperties,
                originPrice = orderInfo.price.toDouble(),
                transferPrice = if (orderInfo.type == 1) orderInfo.basePrice.toDouble() else orderInfo.price.toDouble(),
                isShortage = orderInfo.type == 0,
                shortage = if (orderInfo.type == 1) BigDecimal(orderInfo.basePrice).subtract(BigDecimal(orderInfo.supplementPrice)).subtract(orderInfo.aheadMoney?.toDouble()?.toString()?.toBigDecimal() ?: BigDecimal.ZERO).toDouble() else null,
                aheadMoney = orderInfo.aheadMoney
        )).navigation(activity, LoginNavigationCallbackImpl())
    }

    /**
     * The deposit row appears only when the presenter reports state 1 and the order is type 0.
     */
    override fun updateDeposit(state: Int) {
        findViewById<RelativeLayout>(R.id.proto_order_deposit_layout).visibility = if (state == 1 && orderInfo.type == 0) View.VISIBLE else View.GONE
    }

    /**
     * Reflects weChatPayType on both check icons and on the collapsed summary's name and icon.
     */
    private fun updatePayType() {
        findViewById<ImageView>(R.id.proto_order_pay_ali_checkbox).isSelected = !weChatPayType
        findViewById<ImageView>(R.id.proto_order_pay_wechat_checkbox).isSelected = weChatPayType
        findViewById<TextView>(R.id.proto_order_pay_select_name).text = getString(if (weChatPayType) R.string.wechat_pay else R.string.zhifubao)
        findViewById<ImageView>(R.id.proto_order_pay_select_icon).setImageResource(if (weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu)
    }

    /**
     * Expands the pay panel from 65dp to 195dp over 300 ms while the arrow turns from 0 to 180
     * degrees; HeightEvaluator interpolates between the two layoutParams. The start height is
     * fixed, not read from the view.
     */
    private fun showBottomLayout() {
        val evaluator = HeightEvaluator(findViewById(R.id.proto_order_pay_layout))
        val startValue: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 65.dp2px())
        val endValue: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 195.dp2px())
        val va: ValueAnimator = ObjectAnimator.ofObject(findViewById<LinearLayout>(R.id.proto_order_pay_layout), "layoutParams",
                evaluator, startValue, endValue)
        val animSet = AnimatorSet()
        animSet.play(va)
        animSet.duration = 300
        animSet.start()
        val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 180f) //旋转
        animator.duration = 300
        animator.addUpdateListener { animation ->
            val rotation = animation.animatedValue as Float
            findViewById<ImageView>(R.id.proto_order_pay_button).rotation = rotation
        }
        animator.start()
    }

    /**
     * Reverse of showBottomLayout; both must use the same dp values so the panel returns to the
     * height it started from.
     */
    private fun hideBottomLayout() {
        val evaluator = HeightEvaluator(findViewById(R.id.proto_order_pay_layout))
        val startValue: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 195.dp2px())
        val endValue: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 65.dp2px())
        val va: ValueAnimator = ObjectAnimator.ofObject(findViewById<LinearLayout>(R.id.proto_order_pay_layout), "layoutParams",
                evaluator, startValue, endValue)
        val animSet = AnimatorSet()
        animSet.play(va)
        animSet.duration = 300
        animSet.start()
        val animator: ValueAnimator = ValueAnimator.ofFloat(180f, 0f) //旋转
        animator.duration = 300
        animator.addUpdateListener { animation ->
            val rotation = animation.animatedValue as Float
            findViewById<ImageView>(R.id.proto_order_pay_button).rotation = rotation
        }
        animator.start()
    }

    /**
     * Expands the address block from 84dp to 196dp with an address or to 149dp without one, so
     * mAddress must be current before this runs.
     */
    private fun showAddressLayout() { //显示地址
        val evaluator = HeightEvaluator(findViewById(R.id.proto_order_address_all_layout))
        val startValue: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 84.dp2px())
        val endValue: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (if (mAddress == null) 149 else 196).dp2px())
        val va: ValueAnimator = ObjectAnimator.ofObject(findViewById<LinearLayout>(R.id.proto_order_address_all_layout), "layoutParams",
                evaluator, startValue, endValue)
        val animSet = AnimatorSet()
        animSet.play(va)
        animSet.duration = 300
        animSet.start()
    }

    /**
     * Collapses the address block back to 84dp from the same height showAddressLayout picks; used
     * when the deposit switch turns on.
     */
    private fun hideAddressLayout() {
        val evaluator = HeightEvaluator(findViewById(R.id.proto_order_address_all_layout))
        val startValue: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (if (mAddress == null) 149 else 196).dp2px())
        val endValue: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 84.dp2px())
        val va: ValueAnimator = ObjectAnimator.ofObject(findViewById<LinearLayout>(R.id.proto_order_address_all_layout), "layoutParams",
                evaluator, startValue, endValue)
        val animSet = AnimatorSet()
        animSet.play(va)
        animSet.duration = 300
        animSet.start()
    }

    /**
     * Handles only the address picker (6003). A returned AddressInfo replaces the current one; any
     * other result asks the presenter to check the address already held, if there is one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 6003) {
            if (resultCode == Activity.RESULT_OK) {
                data?.getSerializableExtra("KEY_OBJECT")?.let {
                    updateAddress(it as AddressInfo)
                }
            } else {
                mAddress?.let { mPresenter?.checkAddress(it) }
            }
        }
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    /**
     * Runs the contract's default killMyself, then closes the screen.
     */
    override fun killMyself() {
        super<BuyDemandOrderContract.View>.killMyself()
        finish()
    }

    /**
     * Each branch sets the switch's final state itself with setOpened, so a branch can refuse or
     * delay the change.
     */
    override fun toggleToOn(view: SwitchView) {
        when (view.id) {
            // Acts only once mUserInfo is known. Amount = min(frozen amount or balance,
            // totalMoney()), a null balance counting as 0; e.g. frozen 40 and total 75 give 40.
            R.id.proto_order_money_checkbox -> { //余额支付
                mUserInfo?.apply {
                    moneyCheckBoxOpened = true
                    view.setOpened(true)
                    intPutUseMoney = ((mCouponAmount?.frozenMoney ?: money)?.toDouble() ?: 0.0).coerceAtMost(totalMoney().toDouble())
                    onMoneyEvent(intPutUseMoney.toString())
                }
            }
            // Deposit needs a cached user with superVip == 1: with no user the login flow starts,
            // and a user without it gets a dialog leading to the VIP center while the switch is
            // forced off.
            R.id.proto_order_deposit_checkbox -> { //无忧购
                val userInfo = (cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?)
                if (userInfo == null) {
                    LoginNavigationCallbackImpl.login()
                    return
                } else if (userInfo.superVip != 1) {
                    MessageDialog.Builder(activity)
                            .setTitle(R.string.moc_black_card)
                            .setMessage(R.string.moc_black_card_tips)
                            .setListener { _ ->
                                ARouter.getInstance().build("/PAGE/vip/center").navigation(activity, LoginNavigationCallbackImpl())
                            }.show()
                    view.setOpened(false)
                    return
                }

                // The tips dialog shows until the user picks not-remind-again, which stores
                // SP_Deposit_Tips = 1; both buttons open the deposit agreement page. The switch
                // turns on without waiting for the dialog.
                if (DataHelper.getIntergerSF(activity, "SP_Deposit_Tips") != 1) {
                    MessageDialog.Builder(activity)
                            .setMessage(R.string.deposit_tips)
                            .setShowHorizontal(false)
                            .setConfirm(R.string.check_the_details)
                            .setNoRemind(R.string.not_remind_again)
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog) {
                                    ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.shop.example/agreements/depositAgreement.html").navigation()
                                }

                                override fun onNoMind(dialog: BaseDialog) {
                                    DataHelper.setIntergerSF(activity, "SP_Deposit_Tips", 1)
                                    ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.shop.example/agreements/depositAgreement.html").navigation()
                                }

                            }).show()
                }
                // With deposit on, the address block collapses and the express row hides; the
                // balance amount is then recomputed against totalMoney().
                hideAddressLayout()
                view.setOpened(true)
                findViewById<RelativeLayout>(R.id.proto_order_express_layout).visibility = View.GONE

                if (findViewById<SwitchView>(R.id.proto_order_money_checkbox).isOpened) mUserInfo?.apply {
                    intPutUseMoney = (mCouponAmount?.frozenMoney ?: money)!!.toDouble().coerceAtMost(totalMoney().toDouble())
                    onMoneyEvent(intPutUseMoney.toString())
                }
            }
            // The card switch turns on only after the user confirms the dialog; cancelling sets it
            // back off. Confirming shows the address card and reruns updateAddress to fill it or
            // show the placeholder.
            R.id.proto_order_card_switch -> { //推卡
                MessageDialog.Builder(activity)
                        .setMessage(R.string.book_card_switch_tips)
                        .setCancelable(false)
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                findViewById<TextView>(R.id.proto_order_card_tips).text = getString(R.string.book_card_tips1)
                                findViewById<TextView>(R.id.proto_order_card_tips).setTextColor(resources.getColor(R.color.custom_red))
                                view.setOpened(true)
                                findViewById<ConstraintLayout>(R.id.proto_order_address_layout).visibility = View.VISIBLE
                                updateAddress(mAddress)
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                super.onCancel(dialog)
                                view.setOpened(false)
                            }
                        })
                        .show()
            }
            // Agreement on shows the full tips text.
            R.id.proto_order_agreement_checkbox -> { //协议
                view.setOpened(true)
                findViewById<TextView>(R.id.proto_order_agreement_tips).text = getString(R.string.presale_commodity_payment_agreement_tips)
            }
        }
    }

    override fun toggleToOff(view: SwitchView) {
        when (view.id) {
            R.id.proto_order_money_checkbox -> { //余额支付
                // A frozen amount can't be released: the switch is reopened and the amount stays.
                if (mCouponAmount?.frozenMoney != null) { //现货的一部分金额已经被锁定，就不能输入了，只能给现状
                    showToast(this, R.string.amount_confirmed_cannot_modified)
                    view.setOpened(true)
                    return
                }
                // Turning the balance off resets the amount to 0.0 and sets the submit label
                // straight to the full totalMoney(), without going through onMoneyEvent.
                view.setOpened(false)
                intPutUseMoney = 0.0
                findViewById<TextView>(R.id.proto_order_submit).text = (getString(R.string.create_order) + " ¥" + totalMoney()).removeZero()
                findViewById<TextView>(R.id.proto_order_money_used).text = getString(R.string.use_balance)
            }
            // Mirror of the deposit-on branch: the address block expands, the express row returns
            // and the balance amount is recomputed.
            R.id.proto_order_deposit_checkbox -> { //无忧购
                showAddressLayout()
                view.setOpened(false)
                findViewById<RelativeLayout>(R.id.proto_order_express_layout).visibility = View.VISIBLE

                if (findViewById<SwitchView>(R.id.proto_order_money_checkbox).isOpened) mUserInfo?.apply {
                    intPutUseMoney = (mCouponAmount?.frozenMoney ?: money)!!.toDouble().coerceAtMost(totalMoney().toDouble())
                    onMoneyEvent(intPutUseMoney.toString())
                }
            }
            // Card off hides the address card but keeps mAddress, so turning the switch on again
            // restores it.
            R.id.proto_order_card_switch -> { //推卡
                findViewById<TextView>(R.id.proto_order_card_tips).text = getString(R.string.book_card_switch_tips1)
                findViewById<TextView>(R.id.proto_order_card_tips).setTextColor(resources.getColor(R.color.custom_gray))
                view.setOpened(false)
                findViewById<ConstraintLayout>(R.id.proto_order_address_layout).visibility = View.GONE
            }
            // Agreement off shortens the tips to the first 10 characters, as initData does.
            R.id.proto_order_agreement_checkbox -> { //协议
                view.setOpened(false)
                findViewById<TextView>(R.id.proto_order_agreement_tips).text = getString(R.string.presale_commodity_payment_agreement_tips).substring(0, 10)
            }
        }
    }

    /**
     * Amount owed before balance = price − bondPrice − coupon discount, e.g. 100 − 20 − 5.0 = 75.
     * The discount goes through its string so 5.0 stays exact in BigDecimal.
     */
    private fun totalMoney(): BigDecimal { //总额
        return BigDecimal(orderInfo.price)
                .subtract(BigDecimal(orderInfo.bondPrice)) //减去保证金
                .subtract(BigDecimal((mCouponAmount?.discountAmount ?: 0.0).toString())) //减去优惠券
    }

    /**
     * Receives the remark text from the editor opened with request code 6001.
     */
    @Subscriber(tag = "TAG_Message")
    fun messageEvent(event: MessageEvent) {
        findViewById<TextView>(R.id.proto_order_remark).text = event.message
    }

    /**
     * Receives the amount typed into the balance dialog, and direct calls passing
     * intPutUseMoney.toString(). Updates the used-balance label and the submit label, which shows
     * totalMoney() − amount with a floor of 0; e.g. total 75 and amount 30 show 45.
     */
    @Subscriber(tag = "money_result")
    fun onMoneyEvent(event: String) {
        intPutUseMoney = event.toDouble()
        findViewById<TextView>(R.id.proto_order_money_used).text = Html.fromHtml((getString(R.string.use_balance) + "<u><font color=\"#FED218\">¥$event</font></u>").removeZero())
        findViewById<TextView>(R.id.proto_order_submit).text = (getString(R.string.create_order) + " ¥" + maxOf(0.0, totalMoney().subtract(BigDecimal(intPutUseMoney.toString())).toDouble())).removeZero()
    }

    /**
     * Coupon picker result: applied only if mCouponAmount exists, by editing it in place and
     * rerunning updateCouponMoney with changeUseMoney = true so the balance amount follows the new
     * total.
     */
    @Subscriber(tag = "ReducePickEvent")
    fun onReducePickEvent(event: ReducePickActivity.ReducePickParams) {
        mCouponAmount?.apply {
            discountAmount = event.discountAmount
            couponId = event.couponId
            mUserInfo?.apply {
                updateCouponMoney(this@apply, this@BuyDemandOrderActivity.mCouponAmount!!, true)
            }
        }
    }
}
