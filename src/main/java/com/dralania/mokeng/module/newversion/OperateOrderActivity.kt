/*
 * Drives the order checkout screen for a ProtoOrder handed in through routing. initData fills the
 * product, price steps, express, phone, pay type and agreement views, then calls the presenter's
 * requestMerge. The presenter calls back through updateCouponMoney, updateAddress, updateExpress
 * and updateDeposit, which store the user, coupon and address in fields that totalMoney and the
 * submit label read. Switch toggles, dialog results delivered as tagged EventBus events and
 * address-pick results all end by recomputing the applied balance and the payable amount. onClick
 * validates the form and builds the parameter map for createOrder.
 */
package com.dralania.mokeng.module.newversion

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ch.ielse.view.SwitchView

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.di.component.AppComponent
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.ExpressType
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.Express
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.bean.ProtoOrder
import com.dralania.mokeng.app.data.entity.newversion.ProductShare
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.HeightEvaluator
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.main.ExchangePayMethodDialog
import com.dralania.mokeng.module.newversion.di.DaggerOperateOrderComponent
import com.dralania.mokeng.module.newversion.di.OperateOrderContract
import com.dralania.mokeng.module.newversion.di.OperateOrderPresenter
import com.dralania.mokeng.widget.CommonAlertDialog
import com.dralania.mokeng.widget.smartpopup.SmartPopupWindow
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog

import kotlinx.android.synthetic.main.product_activity_operate_order.*

import java.math.BigDecimal

import org.simple.eventbus.Subscriber

/**
 * 订单填写页面
 */
class OperateOrderActivity : MySupportActivity<OperateOrderPresenter>(),
        OperateOrderContract.View, SwitchView.OnStateChangedListener {

    //以下字段由路由注入
    lateinit var protoOrder: ProtoOrder
    /**
     * Routed value, sent back unchanged as the source parameter when an order is created; it stays
     * 0 when KEY_TYPE is absent.
     */
    @JvmField
    var type = 0
    /**
     * Routed optional value; when non-empty it is sent as the extra parameter of the order.
     */
    @JvmField
    var subjectId: String? = null
    //用于存储当前用户选择的支付类型
    private var defaultPayType: Int = 0 //0: alipay  1:weChat
    /**
     * True only when the chosen pay type is 1; it picks the pay icon and the 1 or 0 flag passed to
     * createOrder.
     */
    private var weChatPayType = false
    /**
     * Last address given to updateAddress. While null, submission is blocked for types 1 and 7
     * unless the deposit switch is on, and for any type while the card switch is on.
     */
    private var mAddress: AddressInfo? = null
    /**
     * Set by updateCouponMoney. Its discountAmount lowers totalMoney, its frozenMoney caps and
     * locks balance use, and isPullPay 1 locks coupon changes.
     */
    private var mCouponAmount: CouponAmount? = null
    /**
     * Balance amount currently applied, where 0.0 means none; totalMoney minus this is the amount
     * shown on the submit button.
     */
    private var intPutUseMoney = 0.0
    /**
     * Becomes true the first time the balance switch is turned on, so only the first
     * updateCouponMoney call opens that switch automatically.
     */
    private var moneyCheckBoxOpened = false
    /**
     * Set by updateCouponMoney; the balance switch handlers and the balance dialog do nothing
     * while it is null.
     */
    private var mUserInfo: UserInfo? = null

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        DaggerOperateOrderComponent.builder().view(this).appComponent(appComponent).build().inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.product_activity_operate_order
    }

    override fun initData(savedInstanceState: Bundle?) {
        // protoOrder is only set when routing parsed it; every later step reads it, so without it
        // the page shows a message and closes.
        if (!this::protoOrder.isInitialized) {
            showMessage(getString(R.string.no_product_info))
            finish()
            return
        }

        header_title.text = getString(R.string.check_order)
        header_left.setOnClickListener { finish() }
        // Sends the count text as it stands in the layout. The fourth argument is true only for
        // type 7, and orderId is passed as well.
        mPresenter?.requestMerge(proto_order_count.text.toString(), protoOrder.pId, protoOrder.sku!!.id, protoOrder.type == 7, protoOrder.orderId)

        GlideArms.with(activity).load(protoOrder.sku!!.skuPicture).into(proto_order_pic)
        proto_order_name.text = protoOrder.sku!!.productName
        proto_order_sku_properties.text = protoOrder.sku!!.skuProperties
        proto_order_price.text = "¥${protoOrder.sku!!.price}"
        // Types 1 and 7 have no step layout. For other types the first step is red for state 1 or
        // 6, the second for 7 and the third for 3; the second step shows only in states 6 and 7.
        if (protoOrder.type == 1 || protoOrder.type == 7) {
            proto_order_step_layout.visibility = View.GONE
        } else {
            proto_order_step_layout.visibility = View.VISIBLE

            circle1.setBackgroundResource(if (protoOrder.state == 1 || protoOrder.state == 6) R.drawable.shape_circle_dd1a1a else R.drawable.shape_circle_333333)
            proto_order_step_one.setTextColor(resources.getColor(if (protoOrder.state == 1 || protoOrder.state == 6) R.color.custom_red else R.color.custom_black))
            circle2.visibility = if (protoOrder.state == 6 || protoOrder.state == 7) View.VISIBLE else View.GONE
            line2.visibility = if (protoOrder.type == 2 || protoOrder.state == 6 || protoOrder.state == 7) View.VISIBLE else View.GONE
            proto_order_step_two.visibility = if (protoOrder.state == 6 || protoOrder.state == 7) View.VISIBLE else View.GONE
            circle2.setBackgroundResource(if (protoOrder.state == 7) R.drawable.shape_circle_dd1a1a else R.drawable.shape_circle_333333)
            proto_order_step_two.setTextColor(resources.getColor(if (protoOrder.state == 7) R.color.custom_red else R.color.custom_black))
            circle3.setBackgroundResource(if (protoOrder.state == 3) R.drawable.shape_circle_dd1a1a else R.drawable.shape_circle_333333)
            proto_order_step_three.setTextColor(resources.getColor(if (protoOrder.state == 3) R.color.custom_red else R.color.custom_black))
            // Step prices depend on the count, so they are filled here and again on every count
            // change.
            updatePrice()
        }

        // Types 2 and 7 hide the count controls, so their count stays at the layout value.
        proto_order_count_layout.visibility = if (protoOrder.type == 2 || protoOrder.type == 7) View.GONE else View.VISIBLE
        // A limitBuy of 0 means no limit and hides the notice.
        proto_order_buy_limit.visibility = if (protoOrder.limitBuy == 0) View.GONE else View.VISIBLE
        proto_order_buy_limit.text = getString(R.string.limit_buy_count,protoOrder.limitBuy)

        proto_order_deposit_checkbox.setOnStateChangedListener(this)
        // Uses the routed order values; updateExpress may replace this text later.
        proto_order_express.text = when (protoOrder.expressType) {
            ExpressType.FreePostage -> {
                getString(R.string.free_postage)
            }
            ExpressType.CashOnDelivery -> {
                getString(R.string.cash_on_delivery)
            }
            else -> {
                "+¥${protoOrder.expressPrice}"
            }
        }

        proto_order_card_switch.setOnStateChangedListener(this)
        proto_order_card_layout.visibility = if (protoOrder.sku?.reserveCard == 1) View.VISIBLE else View.GONE

        proto_order_money_checkbox.setOnStateChangedListener(this)
        // Starts with no balance applied; onMoneyEvent rewrites this label with the chosen amount.
        proto_order_money_used.text = Html.fromHtml(removeZero(getString(R.string.use_balance) + "<u><font color=\"#FED218\">¥0.0</font></u>"))

        // Types 0 and 2 need the reminder phone and the agreement, while the remark row is hidden
        // for them.
        proto_order_supplement_phone_layout.visibility = if (protoOrder.type == 2 || protoOrder.type == 0) View.VISIBLE else View.GONE
        // The phone saved under SP_Phone wins, and the cached user's mobile is the fallback; with
        // neither, the field stays empty.
        val supplementPhone = DataHelper.getStringSF(activity, "SP_Phone")
        if (!TextUtils.isEmpty(supplementPhone)) {
            proto_order_supplement_phone.setText(supplementPhone)
        } else {
            val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
            userInfo?.apply {
                proto_order_supplement_phone.setText(mobile)
            }
        }

        // Restores the last chosen pay type; any stored value other than 1 shows the type 0 icon.
        defaultPayType = DataHelper.getIntergerSF(activity, "SP_Pay_Type")
        weChatPayType = defaultPayType == 1
        updatePayType()

        proto_order_remark_layout.visibility = if (protoOrder.type == 0 || protoOrder.type == 2) View.GONE else View.VISIBLE

        // SP_Protocol is written as 1 after the first submit that passes the checks. Later visits
        // then start with the agreement switch on and the full tips text; otherwise only the first
        // 10 characters are shown.
        val protocolOpened = DataHelper.getIntergerSF(activity, "SP_Protocol") == 1
        if (protocolOpened) {
            proto_order_agreement_checkbox.isOpened = true
            proto_order_agreement_tips.text = getString(R.string.presale_commodity_payment_agreement_tips)
        } else {
            proto_order_agreement_tips.text = getString(R.string.presale_commodity_payment_agreement_tips).substring(0, 10)
        }
        proto_order_agreement_checkbox.setOnStateChangedListener(this)
        proto_order_agreement_layout.visibility = if (protoOrder.type == 0 || protoOrder.type == 2) View.VISIBLE else View.GONE
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).fitsLayoutOverlapEnable(true)
                .statusBarView(R.id.view).navigationBarColor(R.color.black).init()
    }

    /**
     * Handles the clickable rows by view id. Results come back through onActivityResult for
     * request 6003 or through the tagged subscriber methods below.
     */
    fun onClick(v: View) {
        when (v.id) {
            //填写地址
            R.id.proto_order_address_layout, R.id.proto_order_address_empty -> {
                // Request code 6003 is matched in onActivityResult to read the picked address.
                ARouter.getInstance().build("/PAGE/mine/address/pick").navigation(activity, 6003, LoginNavigationCallbackImpl())
            }
            //订金问号
            R.id.proto_order_deposit_question -> {
                ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL","https://www.shop.example/agreements/depositAgreement.html").navigation()
            }
            //订单备注
            R.id.proto_order_remark_tips -> {
                ARouter.getInstance().build("/PAGE/base/edit")
                        .withString("KEY_TYPE", "TYPE_MESSAGE")
                        .navigation(activity,6001)
            }
            //预订卡说明弹窗
            R.id.proto_order_card_question -> {
                val view = ArmsUtils.inflate(activity, R.layout.widget_layout_popup_tips)
                view.findViewById<TextView>(R.id.tv_tag).text = getString(R.string.book_card_tips)
                // Shows the tip beside the tapped view; the popup closes on an outside touch.
                SmartPopupWindow.Builder.build(activity, view)
                        .setOutsideTouchDismiss(true)
                        .createPopupWindow()
                        .showAtAnchorView(v, 3, 2, dp2px(8), 0)
            }
            //协议
            R.id.proto_order_agreement -> {
                ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL","https://www.shop.example/agreements/reserveAgreement.html").navigation()
            }
            //选择支付方式
            R.id.proto_order_pay_exchange -> {
                // Opens on the current choice; the returned 0 or 1 updates the flag and the icon
                // every time.
                val dialog = ExchangePayMethodDialog.newInstance(if (weChatPayType) 1 else 0) {
                    // The comparison is against the last saved value, which defaultPayType
                    // tracks.
                    if (defaultPayType != it) {
                        DataHelper.setIntergerSF(activity, "SP_Pay_Type", it)
                        defaultPayType = it
                    }
                    weChatPayType = it == 1
                    updatePayType()
                }
                dialog.show(supportFragmentManager, "ExchangePayMethodDialog")
            }
            //选择优惠券，订单锁定后不能更换
            R.id.bounty_order_coupon_layout -> {
                // Does nothing until updateCouponMoney has set mCouponAmount. The picker gets the
                // product, sku, current count and current coupon, and its choice returns through
                // onReducePickEvent.
                mCouponAmount?.apply {
                    if (isPullPay == 1) {
                        showToast(this@OperateOrderActivity, "订单已锁定，无法更换优惠券")
                    } else {
                        val pick = ReducePickActivity.ReducePickParams(protoOrder.pId,protoOrder.sku!!.id,proto_order_count.text.toString().toInt(),mCouponAmount?.couponId)
                        ARouter.getInstance().build("/PAGE/reduce/pick")
                                .withObject("KEY_OBJECT", pick)
                                .navigation(activity, LoginNavigationCallbackImpl())
                    }
                }
            }
            //提交订单
            R.id.proto_order_submit -> {
                // Checks run in order, and the first failure stops submission: the reminder phone,
                // then the agreement (both only for types 0 and 2), then the address.
                if ((protoOrder.type == 2 || protoOrder.type == 0)
                        && TextUtils.isEmpty(proto_order_supplement_phone.text.toString())) {
                    showToast(this, R.string.fill_in_phone_number_to_receive_paid_notification)
                    return
                } else if ((protoOrder.type == 0 || protoOrder.type == 2) && !proto_order_agreement_checkbox.isOpened) {
                    showMessage(getString(R.string.agree_agreement_first))
                    return
                } else if ((protoOrder.type == 1 || protoOrder.type == 7) && mAddress == null && !proto_order_deposit_checkbox.isOpened
                        || mAddress == null && proto_order_card_switch.isOpened) {
                    showMessage(getString(R.string.shipping_address_not_been_added))
                    return
                } else {
                    // Remembers acceptance so that initData opens the agreement switch on the next
                    // visit.
                    DataHelper.setIntergerSF(activity, "SP_Protocol", 1)
                    val params = mutableMapOf<String, Any>()
                    // Type 7 orders are identified by orderId alone, sent as an empty string when
                    // null; other types send pId and skuId.
                    if (protoOrder.type == 7) params["orderId"] = protoOrder.orderId ?: ""
                    else {
                        params["pId"] = protoOrder.pId
                        params["skuId"] = protoOrder.sku!!.id
                    }

                    // The balance amount is sent only while its switch is on.
                    if (proto_order_money_checkbox.isOpened) params["balanceMoney"] = intPutUseMoney
                    if (proto_order_deposit_checkbox.isOpened) params["depositMokeng"] = 1

                    mAddress?.apply { params["addressId"] = id }
                    // Type 2 sends no count or remark. The remark is sent only when its trimmed
                    // text differs from the placeholder string.
                    if (protoOrder.type != 2) {
                        params["buyCounts"] = proto_order_count.text.toString()
                        if (proto_order_remark.text.toString().trim { it <= ' ' } != getString(R.string.remark_to_seller)) {
                            params["remark"] = proto_order_remark.text.toString().trim { it <= ' ' }
                        }
                    }
                    // isVip is 1 or 0 from fromVip and applies only to type 0.
                    if (protoOrder.type == 0) params["isVip"] = if (protoOrder.fromVip) 1 else 0
                    if (protoOrder.type == 2 || protoOrder.type == 0) params["remindMobile"] = proto_order_supplement_phone.text.toString().trim { it <= ' ' }
                    // An empty couponId is treated as no coupon.
                    mCouponAmount?.couponId?.apply { if (isNotEmpty()) params["couponId"] = this }
                    params["source"] = type
                    params["reserveCard"] = if (proto_order_card_switch.isOpened) 1 else 0
                    subjectId?.apply { if (this.isNotEmpty()) params["extra"] = this }

                    // Type 7 always confirms first, while other types confirm only when the
                    // applied balance covers the total exactly; otherwise the order is created at
                    // once. compareTo ignores scale, so 150.00 minus 150.0 counts as zero.
                    if (protoOrder.type == 7) {
                        MessageDialog.Builder(activity).setMessage(R.string.auction_create_order_tips)
                                .setListener { mPresenter?.createOrder(params, if (weChatPayType) 1 else 0, protoOrder.type) }.show()
                    } else if (totalMoney().subtract(BigDecimal(intPutUseMoney.toString())).compareTo(BigDecimal.ZERO) == 0) {
                        MessageDialog.Builder(activity).setMessage(R.string.full_balance_pay_confirm)
                                .setConfirm(R.string.confirm_and_pay)
                                .setListener { mPresenter?.createOrder(params, if (weChatPayType) 1 else 0, protoOrder.type) }.show()
                    } else mPresenter?.createOrder(params, if (weChatPayType) 1 else 0, protoOrder.type)
                }
            }
            R.id.proto_order_count-> {
                // A fromVip order is held to one item, so the count dialog does not open.
                if (protoOrder.fromVip) {
                    showMessage(getString(R.string.reserved_quota_limit_buy_one))
                } else {
                    CommonAlertDialog.builder(activity)
                            .setMsg(getString(R.string.input_buy_count))
                            .setTitleType(1)
                            .setEditModel(true)
                            .setEditContent(proto_order_count.text.toString())
                            .setEditMax(if (protoOrder.limitBuy == 0) protoOrder.sku!!.availableStock.toDouble() else minOf(protoOrder.sku!!.availableStock.toDouble(),protoOrder.limitBuy.toDouble()))
                            .setEditEventTag("count_result")
                            .setPositiveButton(null)
                            .build()
                            .show()
                }
            }
            R.id.proto_order_count_subtract -> {
                // The count never goes below 1, and each change refreshes the step prices and
                // calls requestMerge with the new count.
                val currentCount = proto_order_count.text.toString().toInt()
                if (currentCount <= 1) {
                    showMessage(getString(R.string.could_not_be_less))
                    return
                }
                proto_order_count.text = maxOf(currentCount - 1, 1).toString()
                updatePrice()
                mPresenter?.requestMerge(proto_order_count.text.toString(), protoOrder.pId, protoOrder.sku!!.id)
            }
            R.id.proto_order_count_add -> {
                val currentCount = proto_order_count.text.toString().toInt()
                if (protoOrder.fromVip) {
                    showMessage(getString(R.string.reserved_quota_limit_buy_one))
                    return
                } else if (currentCount >= protoOrder.sku!!.availableStock) {
                    showMessage(getString(R.string.quantity_exceeds_limit))
                    return
                }
                proto_order_count.text = minOf(currentCount + 1, protoOrder.sku!!.availableStock).toString()
                updatePrice()
                mPresenter?.requestMerge(proto_order_count.text.toString(), protoOrder.pId, protoOrder.sku!!.id)
            }
            R.id.proto_order_money_used -> {
                // Once a frozenMoney amount exists, the applied balance is locked.
                mCouponAmount?.apply {
                    if (frozenMoney != null) {
                        showToast(this@OperateOrderActivity, R.string.amount_confirmed_cannot_modified)
                        return
                    }
                }
                // Opens only while the balance switch is on and user info is known. The maximum is
                // the smaller of the user's money and totalMoney; for example, money 30 and total
                // 197 give 30. The result returns through onMoneyEvent via the money_result tag.
                if (proto_order_money_checkbox.isOpened && mUserInfo != null) {
                    CommonAlertDialog.builder(activity)
                            .setTitle(getString(R.string.left_money, mUserInfo!!.money.toString()))
                            .setMsg(getString(R.string.fill_in_deduction_amount))
                            .setTitleType(1)
                            .setEditModel(true)
                            .setEditInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .setEditContent(if (intPutUseMoney == 0.0) "" else removeZero(intPutUseMoney.toString()))
                            .setEditMax(minOf(mUserInfo!!.money!!, totalMoney().toDouble()))
                            .setEditEventTag("money_result")
                            .setPositiveButton(null)
                            .build()
                            .show()
                }
            }

        }
    }

    private fun updatePayType(){
        proto_order_pay_select_icon.setImageResource(if (weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu)
    }

    /**
     * Rewrites the step labels from unit prices times the current count, with each BigDecimal
     * built from the value's string; for example, reservePrice 50.5 and count 3 show 151.5. Types
     * 1 and 7 are skipped.
     */
    private fun updatePrice() {
        if (protoOrder.type != 1 && protoOrder.type != 7) {
            proto_order_step_one.text = when (protoOrder.type) {
                0 -> {
                    if (protoOrder.state == 6 || protoOrder.state == 7) "先行预留 ¥${BigDecimal(protoOrder.sku!!.reserveAheadPrice!!.toString()) * BigDecimal((proto_order_count.text.toString()))}"
                    else "${getString(R.string.deposit)} ¥${(BigDecimal(protoOrder.sku!!.reservePrice!!.toString())) * (BigDecimal(proto_order_count.text.toString()))}"
                }
                2 -> {
                    "${getString(R.string.price_transfer)} ¥${(BigDecimal(protoOrder.sku!!.reservePrice!!.toString())) * (BigDecimal(proto_order_count.text.toString()))}"
                }
                else -> ""
            }
            // The second step text is only touched in states 6 and 7, and it is empty for types
            // other than 0.
            if (protoOrder.state == 6 || protoOrder.state == 7) proto_order_step_two.text = if (protoOrder.type == 0) "定金补齐 ¥${if (protoOrder.sku!!.reserveSuppPrice != null) (BigDecimal(protoOrder.sku!!.reserveSuppPrice!!.toString())) * (BigDecimal(proto_order_count.text.toString())) else "-"}" else ""
            // A missing supplementPrice shows as a dash instead of an amount.
            proto_order_step_three.text = when (protoOrder.type) {
                0 -> {
                    "${getString(R.string.supplement_payment)} ¥${if (protoOrder.sku!!.supplementPrice != null) (BigDecimal(protoOrder.sku!!.supplementPrice!!.toString())) * (BigDecimal(proto_order_count.text.toString())) else "-"}"
                }
                2 -> {
                    "${getString(R.string.supplement_payment)} ¥${if (protoOrder.sku!!.supplementPrice != null) (BigDecimal(protoOrder.sku!!.supplementPrice!!.toString())) * (BigDecimal(proto_order_count.text.toString())) else "-"}"
                }
                else -> ""
            }
        }
    }

    /**
     * 订单应付总额（未扣除余额抵扣）
     */
    private fun totalMoney(): BigDecimal {
        // Type 0 charges reserveAheadPrice in state 6 and reservePrice otherwise, times the count,
        // minus the coupon discount.
        return when (protoOrder.type) {
            0 -> {
                if (protoOrder.state == 6) {
                    BigDecimal(protoOrder.sku!!.reserveAheadPrice!!.toString()) * BigDecimal((proto_order_count.text.toString())) - BigDecimal((mCouponAmount?.discountAmount
                            ?: 0.0).toString())
                } else {
                    BigDecimal(protoOrder.sku!!.reservePrice!!.toString()) * BigDecimal((proto_order_count.text.toString())) - BigDecimal((mCouponAmount?.discountAmount
                            ?: 0.0).toString())
                }
            }
            // Types 1 and 7 add the express price unless the deposit switch is on. For example,
            // price 99.5, count 2, discount 10 and express 8 give 199.0 - 10.0 + 8.0 = 197.0.
            1, 7 -> {
                (BigDecimal(protoOrder.sku!!.price.toString())) * (BigDecimal(proto_order_count.text.toString())) - BigDecimal((mCouponAmount?.discountAmount
                        ?: 0.0).toString()) +
                        if (proto_order_deposit_checkbox.isOpened) BigDecimal.ZERO else BigDecimal(protoOrder.expressPrice.toString())
            }
            // Type 2 uses a single reservePrice without the count, since its count controls are
            // hidden.
            2 -> {
                BigDecimal(protoOrder.sku!!.reservePrice!!.toString()) - BigDecimal((mCouponAmount?.discountAmount
                        ?: 0.0).toString())
            }
            else -> {
                // Any other type totals zero.
                BigDecimal.ZERO
            }
        }
    }

    /**
     * Grows the address block over 300 ms from 84dp to 196dp when an address is set, or to 149dp
     * when not; HeightEvaluator interpolates the layoutParams height.
     */
    private fun showAddressLayout() {
        val anim = ObjectAnimator.ofObject(proto_order_address_all_layout, "layoutParams", HeightEvaluator(proto_order_address_all_layout),
                ViewGroup.LayoutParams(-1, dp2px(84)),
                ViewGroup.LayoutParams(-1, dp2px(if (mAddress == null) 149f else 196f))
        )
        val set = AnimatorSet()
        set.play(anim)
        set.duration = 300
        set.start()
    }

    /**
     * Reverse of showAddressLayout, collapsing to 84dp; used when the deposit switch opens.
     */
    private fun hideAddressLayout() {
        val anim = ObjectAnimator.ofObject(proto_order_address_all_layout, "layoutParams", HeightEvaluator(proto_order_address_all_layout),
                ViewGroup.LayoutParams(-1, dp2px(if (mAddress == null) 149 else 196)),
                ViewGroup.LayoutParams(-1, dp2px(84))
        )
        val set = AnimatorSet()
        set.play(anim)
        set.duration = 300
        set.start()
    }

    override fun showMessage(message: String) {
        showToast(this, message)
    }

    /**
     * Runs the contract's default killMyself before closing the page.
     */
    override fun killMyself() {
        super<OperateOrderContract.View>.killMyself()
        finish()
    }

    /**
     * Each branch sets the switch state itself, so a branch can refuse the change by leaving the
     * switch alone or setting it closed.
     */
    override fun toggleToOn(view: SwitchView) {
        when (view.id) {
            R.id.proto_order_agreement_checkbox -> {
                view.isOpened = true
                proto_order_agreement_tips.text = getString(R.string.presale_commodity_payment_agreement_tips)
            }
            R.id.proto_order_card_switch -> {
                // The card switch opens only after the dialog is confirmed, which also shows the
                // address row and redraws it from mAddress; cancelling sets it closed.
                MessageDialog.Builder(activity).setMessage(R.string.book_card_switch_tips).setCancelable(false)
                        .setListener(object: MessageDialog.OnListener {
                            override fun onConfirm(p0: BaseDialog?) {
                                proto_order_card_tips.text = getString(R.string.book_card_tips1)
                                proto_order_card_tips.setTextColor(resources.getColor(R.color.custom_red))
                                view.isOpened = true
                                proto_order_address_layout.visibility = View.VISIBLE
                                updateAddress(mAddress)
                            }
                            override fun onCancel(dialog: BaseDialog?) {
                                super.onCancel(dialog)
                                view.isOpened = false
                            }
                        })
                        .show()
            }
            R.id.proto_order_deposit_checkbox -> {
                // Without cached user info, the login flow starts and the switch state is not set.
                // A user whose superVip is not 1 gets the upgrade dialog, and the switch is set
                // closed.
                val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                if (userInfo == null) LoginNavigationCallbackImpl.login()
                else if (userInfo.superVip != 1) {
                    MessageDialog.Builder(activity)
                            .setTitle(R.string.moc_black_card)
                            .setMessage(R.string.moc_black_card_tips)
                            .setListener { dialog -> ARouter.getInstance().build("/PAGE/vip/center").navigation(activity, LoginNavigationCallbackImpl()) }
                            .show()
                    view.isOpened = false
                    return
                } else{
                    // The deposit tips show on each opening until no-remind is picked, which
                    // stores SP_Deposit_Tips as 1; both buttons open the deposit agreement page.
                    if (DataHelper.getIntergerSF(activity, "SP_Deposit_Tips") != 1) {
                        MessageDialog.Builder(activity).setMessage(R.string.deposit_tips).setShowHorizontal(false)
                                .setConfirm(R.string.check_the_details).setNoRemind(R.string.not_remind_again)
                                .setListener(object: MessageDialog.OnListener {
                                    override fun onNoMind(dialog: BaseDialog) {
                                        DataHelper.setIntergerSF(activity, "SP_Deposit_Tips", 1)
                                        ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.shop.example/agreements/depositAgreement.html").navigation()
                                    }

                                    override fun onConfirm(dialog: BaseDialog) {
                                        ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.shop.example/agreements/depositAgreement.html").navigation()
                                    }
                                })
                                .show()
                    }
                    // Opening the deposit collapses the address block and hides express. Because
                    // totalMoney drops the express price for types 1 and 7 while this switch is
                    // on, the applied balance is recomputed.
                    hideAddressLayout()
                    view.isOpened = true
                    proto_order_express_layout.visibility = View.GONE
                    mUserInfo?.apply {
                        // The applied balance is frozenMoney when set, else the user's money,
                        // capped at the total; for example, money 30 and total 189 give 30.
                        intPutUseMoney = minOf(mCouponAmount?.frozenMoney ?: money!!, totalMoney().toDouble())
                        onMoneyEvent(intPutUseMoney.toString())
                    }
                }
            }
            R.id.proto_order_money_checkbox -> {
                mUserInfo?.apply {
                    // Marks the automatic opening as done, then applies as much balance as allowed
                    // and refreshes the labels; nothing happens before mUserInfo is set.
                    moneyCheckBoxOpened = true
                    view.isOpened = true
                    intPutUseMoney = minOf(mCouponAmount?.frozenMoney ?: money!!, totalMoney().toDouble())
                    onMoneyEvent(intPutUseMoney.toString())
                }
            }
        }
    }

    override fun toggleToOff(view: SwitchView) {
        when (view.id) {
            R.id.proto_order_agreement_checkbox -> {
                view.isOpened = false
                // Back to the shortened 10-character tips text used in initData.
                proto_order_agreement_tips.text = getString(R.string.presale_commodity_payment_agreement_tips).substring(0, 10)
            }
            R.id.proto_order_card_switch -> {
                // Closing the card switch hides the address row again.
                proto_order_card_tips.text = getString(R.string.book_card_switch_tips1)
                proto_order_card_tips.setTextColor(resources.getColor(R.color.custom_gray))
                view.isOpened = false
                proto_order_address_layout.visibility = View.GONE
            }
            R.id.proto_order_deposit_checkbox -> {
                // Closing the deposit restores the address block and express row; the total
                // regains the express price, so the balance is recomputed.
                showAddressLayout()
                view.isOpened = false
                proto_order_express_layout.visibility = View.VISIBLE
                mUserInfo?.apply {
                    intPutUseMoney = minOf(mCouponAmount?.frozenMoney ?: money!!, totalMoney().toDouble())
                    onMoneyEvent(intPutUseMoney.toString())
                }
            }
            R.id.proto_order_money_checkbox -> {
                // A frozenMoney amount keeps the balance switch on; otherwise no balance is
                // applied and the button shows the full total.
                if (mCouponAmount != null && mCouponAmount?.frozenMoney != null){
                    showToast(this,R.string.amount_confirmed_cannot_modified)
                    view.isOpened = true
                } else {
                    view.isOpened = false
                    intPutUseMoney = 0.0
                    proto_order_submit.text = removeZero(getString(R.string.create_order) + " ¥${totalMoney()}")
                    proto_order_money_used.text = getString(R.string.use_balance)
                }
            }
        }
    }

    /**
     * Fills the remark from the TAG_Message event and marks it red.
     */
    @Subscriber(tag = "TAG_Message")
    fun messageEvent(messageEvent: MessageEvent) {
        proto_order_remark.text = messageEvent.getMessage()
        proto_order_remark.setTextColor(resources.getColor(R.color.custom_red))
    }

    /**
     * Receives the value entered in the count dialog and refreshes prices and the merge request,
     * as the plus and minus buttons do.
     */
    @Subscriber(tag = "count_result")
    fun onCountEvent(count: String) {
        proto_order_count.text = count
        updatePrice()
        mPresenter?.requestMerge(proto_order_count.text.toString(), protoOrder.pId, protoOrder.sku!!.id)
    }

    @Subscriber(tag = "money_result")
    fun onMoneyEvent(money: String) {
        // Stores the applied amount, underlines it in the label and shows the remaining payable on
        // the submit button, floored at 0; for example, total 197 and money 50 show 147. The
        // toggle handlers also call this directly.
        intPutUseMoney = money.toDouble()
        proto_order_money_used.text = Html.fromHtml(removeZero(getString(R.string.use_balance) + "<u><font color=\"#FED218\">¥$money</font></u>"))
        proto_order_submit.text = removeZero(getString(R.string.create_order) + " ¥${maxOf(0.0,totalMoney().subtract(BigDecimal(intPutUseMoney.toString())).toDouble())}")
    }

    /**
     * Copies the picked coupon into the existing mCouponAmount and reruns updateCouponMoney with
     * changeUseMoney true, so the balance is capped again against the new total. It does nothing
     * before both mCouponAmount and mUserInfo exist.
     */
    @Subscriber(tag = "ReducePickEvent")
    fun onReducePickEvent(couponAmount: ReducePickActivity.ReducePickParams) {
        mCouponAmount?.apply {
            this.discountAmount = couponAmount.discountAmount
            this.couponId = couponAmount.couponId
            mUserInfo?.let { updateCouponMoney(it, this, true) }
        }
    }

    /**
     * Types 5, 6, 7 and 9 open no share dialog. The share object is null without a protoId, and
     * each price field is picked by state 6 first, then by type.
     */
    override fun productShare() {
        if (protoOrder.type != 5 && protoOrder.type != 6 && protoOrder.type != 9 && protoOrder.type != 7){
            ARouter.getInstance().build("/PAGE/product/share/dialog").withObject("KEY_OBJECT",
                if (protoOrder.sku!!.protoId == null) null
                else ProductShare(protoOrder.sku!!.protoId!!,protoOrder.sku!!.productName,protoOrder.sku!!.skuPicture,protoOrder.sku!!.skuProperties,
                    when {
                        protoOrder.state == 6 -> {protoOrder.sku!!.reserveAheadPrice!!}
                        protoOrder.type == 1 || protoOrder.type == 7 -> {protoOrder.sku!!.price}
                        protoOrder.type == 0 -> {protoOrder.sku!!.reservePrice!!}
                        protoOrder.type == 2 -> {protoOrder.sku!!.reservePrice!!}
                        else -> {0.0}
                    },
                    when {
                        // In state 6 the second price is the sku price only when reserveSuppPrice
                        // and supplementPrice are both non-null and non-zero, else 0.0.
                        protoOrder.state == 6 -> {if (protoOrder.sku!!.reserveSuppPrice != null && protoOrder.sku!!.supplementPrice != null && protoOrder.sku!!.reserveSuppPrice != 0.0 && protoOrder.sku!!.supplementPrice != 0.0) {protoOrder.sku!!.price} else 0.0}
                        // Type 2 shows oldPrice plus supplementPrice, so 100 and 20 give 120, and
                        // its third value is oldPrice minus reserveAheadPrice.
                        protoOrder.type == 2 -> {protoOrder.sku!!.oldPrice!! + (protoOrder.sku!!.supplementPrice?.toDouble() ?: 0.0)}
                        else -> {protoOrder.sku!!.price}
                    },
                    protoOrder.type == 1 || protoOrder.type == 7,
                    when {
                        protoOrder.state == 6 -> {protoOrder.sku!!.reserveSuppPrice}
                        protoOrder.type == 0 -> {protoOrder.sku!!.reservePrice}
                        protoOrder.type == 2 -> {protoOrder.sku!!.oldPrice!! - (protoOrder.sku!!.reserveAheadPrice?.toDouble() ?: 0.0)}
                        else -> {null}
                    },
                    if(protoOrder.state == 6 || protoOrder.type == 2){protoOrder.sku!!.reserveAheadPrice}else{null}
                )).navigation(activity, LoginNavigationCallbackImpl())
        }
    }

    /**
     * mAddress is stored for every type, but the address views change only for types other than 0
     * and 2, or while the card switch is on. For a non-null address the presenter is told about it
     * unless the type is 7.
     */
    override fun updateAddress(address: AddressInfo?) {
        mAddress = address
        if((protoOrder.type != 2 && protoOrder.type != 0) || proto_order_card_switch.isOpened) {
            if (address == null) {
                proto_order_address_empty.visibility = View.VISIBLE
                proto_order_address_layout.visibility = View.GONE
            } else {
                proto_order_address_empty.visibility = View.GONE
                proto_order_address_layout.visibility = View.VISIBLE
                proto_order_address_name_phone.text = address.reciver + "  " + address.mobile
                proto_order_address_add.text = address.fullAddress
                if (protoOrder.type != 7) mPresenter?.updateAddress(protoOrder.pId, mAddress!!.id,
                        protoOrder.sku!!.id, proto_order_count.text.toString())

            }
        }
    }

    /**
     * Entry point for balance and coupon data. The first call turns the balance switch on; later
     * calls apply no balance while it is closed. Otherwise changeUseMoney raises the amount to the
     * full allowance, and without it the user's own amount is kept but capped; for example, money
     * 30, total 197 and an entered 20 keep 20.
     */
    override fun updateCouponMoney(userInfo: UserInfo, couponAmount: CouponAmount, changeUseMoney: Boolean) {
        mUserInfo = userInfo
        mCouponAmount = couponAmount
        if (couponAmount.discountAmount != null) {
            bounty_order_coupon.text = removeZero("-¥${couponAmount.discountAmount}")
            bounty_order_coupon.setTextColor(resources.getColor(R.color.custom_red))
        } else {
            bounty_order_coupon.text = getString(R.string.not_available)
            bounty_order_coupon.setTextColor(resources.getColor(R.color.custom_black))
        }
        proto_order_money_total.text = resources.getString(R.string.left_money, userInfo.money?.let { removeZero(it.toString()) } ?: "0.0")
        // toggleToOn sees mUserInfo already set here, so it opens the switch and applies the
        // balance.
        if (!moneyCheckBoxOpened) toggleToOn(proto_order_money_checkbox)
        else if (!proto_order_money_checkbox.isOpened) {
            intPutUseMoney = 0.0
            proto_order_submit.text = removeZero(getString(R.string.create_order) + " ¥${totalMoney()}")
        } else if (changeUseMoney) {
            intPutUseMoney = minOf(mCouponAmount?.frozenMoney ?: userInfo.money!!, totalMoney().toDouble())
            onMoneyEvent(intPutUseMoney.toString())
        } else {
            intPutUseMoney = minOf(mCouponAmount?.frozenMoney ?: userInfo.money!!, totalMoney().toDouble(), intPutUseMoney)
            onMoneyEvent(intPutUseMoney.toString())
        }
    }

    override fun updateExpress(express: Express) {
        // A zero price relabels it, and free postage also clears the stored expressPrice. A
        // non-zero price overwrites protoOrder.expressPrice, which totalMoney then uses.
        if (express.expressPrice == 0.0) {
            proto_order_express.text = when(express.expressType) {
                ExpressType.FreePostage -> {
                    protoOrder.expressPrice = 0.0
                    getString(R.string.free_postage)
                }
                ExpressType.CashOnDelivery -> {
                    getString(R.string.cash_on_delivery)
                }
                else -> {
                    "+¥${protoOrder.expressPrice}"
                }
            }
            return
        } else {
            protoOrder.expressPrice = express.expressPrice!!
            proto_order_express.text = "+¥${express.expressPrice}"
        }
    }

    /**
     * The deposit row shows only when the presenter reports 1 and the type is 1 or 7.
     */
    override fun updateDeposit(isDeposit: Int) {
        proto_order_deposit_layout.visibility = if (isDeposit == 1 && (protoOrder.type == 1 || protoOrder.type == 7)) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 6003 is the address picker started from onClick. A returned AddressInfo replaces the
        // current one; any other result asks the presenter to check the address already held, if
        // there is one.
        if (requestCode == 6003) {
            if (resultCode == Activity.RESULT_OK){
                val addressInfo = data?.getSerializableExtra("KEY_OBJECT") as AddressInfo?
                if (addressInfo != null) updateAddress(addressInfo)
            } else {
                mAddress?.apply {
                    mPresenter?.checkAddress(mAddress!!)
                }

            }
        }
    }
}
