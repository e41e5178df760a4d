/*
 * Drives the page where the user fills in shipping details for an existing order and pays the
 * express and overdue money. initData fills the views from the injected order, loads the address
 * list and the balance, and sets maxMoney as the amount due. The balance switch, the amount dialog
 * and onEvent then keep intPutUseMoney and the submit label in step. Submit sends order, address,
 * remark and deduction to depositDeliver. If the reply still asks for payment, dealResult fetches
 * a WeChat or Alipay sign and hands it to a pay entry, whose onPayResult closes the page on
 * success.
 */
package com.dralania.mokeng.module.buy

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import ch.ielse.view.SwitchView

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.utils.HeightEvaluator
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.widget.CommonAlertDialog
import com.dralania.mokeng.widget.FontTextView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import kotlin.math.max
import kotlin.math.min

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

/**
 * 确认发货页
 */
class OrderDeliverActivity : MySupportActivity<IPresenter>(), SwitchView.OnStateChangedListener, OnPayListener {

    /**
     * Whether the payment method panel is expanded; each tap on the pay button flips it and runs
     * the matching animation.
     */
    private var showAllPayType = false
    /**
     * Current payment method: true for WeChat, false for Alipay. It picks both the sign request in
     * dealResult and the branch in onPayResult.
     */
    private var weChatPayType = false
    /**
     * Balance amount to deduct, sent to depositDeliver as a string; it is 0.0 whenever the balance
     * switch is off.
     */
    private var intPutUseMoney = 0.0
    /**
     * Stored default method read from SP_Pay_Type; 1 means WeChat and any other value Alipay.
     */
    private var defaultPayType = 0
    private var mAddress: AddressInfo? = null    //收货地址
    /**
     * Amount due for this order, set once in initData; also the upper bound on the balance that
     * can be deducted.
     */
    private var maxMoney = 0.0
    /**
     * Both pay entries are obtained through getInstance on first access.
     */
    private val mAliPayEntry: AliPayEntry by lazy { AliPayEntry.getInstance() }
    private val mWeChatPayEntry: WeChatPayEntry by lazy { WeChatPayEntry.getInstance() }

    /**
     * Set by the ARouter injector from the KEY_OBJECT extra; initData reads it directly, so
     * injection must happen before initData.
     */
    lateinit var order: OrderDetail
    //用户信息
    var userInfo: UserInfo? = null


    /**
     * Fills the views from order, then starts two independent requests, one for addresses and one
     * for the balance, whose replies can arrive in either order.
     */
    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.fill_in_shipping_information)
        findViewById<LinearLayout>(R.id.header_left).setOnClickListener { finish() }

        findViewById<TextView>(R.id.deposit_renewal_overdue_explain).text = order.overdueExplain    //逾期续保可退款说明
        findViewById<TextView>(R.id.deposit_renewal_overdue).text = ("+¥${removeZero(order.overdueMoney.toString())}")  //逾期费用

        //支付宝
        defaultPayType = DataHelper.getIntergerSF(activity, "SP_Pay_Type")
        // For each method, the tips label shows on the stored default and the set-default button
        // shows on the other; for example, a stored 1 shows the WeChat tips and the Alipay button.
        findViewById<TextView>(R.id.proto_order_pay_ali_defalut_tips).visibility =
                if (defaultPayType != 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.proto_order_pay_ali_defalut).visibility =
                if (defaultPayType == 1) View.VISIBLE else View.GONE
        //微信
        findViewById<TextView>(R.id.proto_order_pay_wechat_defalut_tips).visibility =
                if (defaultPayType == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.proto_order_pay_wechat_defalut).visibility =
                if (defaultPayType != 1) View.VISIBLE else View.GONE

        //默认支付方式
        weChatPayType = defaultPayType == 1
        // The current selection starts at the stored default; updatePayType must follow so the
        // checkboxes and summary match it.
        updatePayType()

        //商品
        val glideUrl = GlideArms.with(activity).load(order.coverPic)
        glideUrl.into(findViewById<ImageView>(R.id.proto_order_pic))
        findViewById<TextView>(R.id.proto_order_name).text = order.getpName()
        findViewById<TextView>(R.id.proto_order_sku_properties).text = order.skuProperties
        findViewById<FontTextView>(R.id.proto_order_price).text = "¥${order.orderMoney}"
        // A null express fee is shown as 0.0.
        findViewById<TextView>(R.id.proto_order_express_money).text = "+¥${removeZero((order.expressMoney
                ?: 0.0).toString())}"
        // Only expressType 1 shows the cash-on-delivery label; every other value shows free
        // postage.
        findViewById<TextView>(R.id.proto_order_express_type).text = getString(if (order.expressType == 1) R.string.cash_on_delivery else R.string.free_postage)

        //余额使用
        findViewById<SwitchView>(R.id.proto_order_money_checkbox).setOnStateChangedListener(this)

        // Total due is express plus overdue money, added through BigDecimal of the string forms to
        // avoid double drift. For example, 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004.
        // A null express fee counts as 0; throws if the overdue money is null. This is also the cap
        // on how much balance can be used.
        maxMoney = BigDecimal((order.expressMoney ?: 0.0).toString()).add(BigDecimal(order.overdueMoney!!.toString())).toDouble()

        //地址
        if (order.shelfState == 2) {        //下架
            // For shelfState 2 the order's own address is fixed: no list is fetched, the arrow is
            // hidden, and both the address-layout tap and onActivityResult ignore changes.
            updateAddress(order.addressEntity)
            findViewById<ImageView>(R.id.proto_order_address_right).visibility = View.GONE
        } else {
            // Otherwise the user's address list is loaded to preselect one, with the request bound
            // to the activity lifecycle.
            repositoryManager.obtainRetrofitService(UserService::class.java)
                    .addressList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { dataResponse -> dataResponse.result }
                    .compose<List<AddressInfo>>(RxLifecycleUtils.bindToLifecycle(this))
                    .subscribe(object : ProgressSubscriber<List<AddressInfo>>(activity, errorHandler) {
                        override fun onNext(addresses: List<AddressInfo>) {
                            super.onNext(addresses)
                            var address: AddressInfo? = null
                            if (addresses.isNotEmpty()) {
                                // The last entry with isDefault 1 wins, because forEach keeps
                                // overwriting address; with no default the first entry is used.
                                addresses.forEach {
                                    if (it.isDefault == 1) address = it
                                }
                                if (address == null) address = addresses[0]
                            }
                            // An empty list gives null here, which shows the empty-address view
                            // and keeps submit blocked.
                            updateAddress(address)
                        }
                    })
        }

        //余额
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .getMoney()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { dataResponse -> dataResponse.result }
                .subscribe(object : ProgressSubscriber<UserInfo>(activity, errorHandler) {
                    override fun onNext(userInfo: UserInfo) {
                        super.onNext(userInfo)
                        // Skips the update if the balance view can no longer be found.
                        if (findViewById<TextView>(R.id.proto_order_money_total) == null) return
                        // Stored before toggleToOn, which reads it to compute the deduction.
                        this@OrderDeliverActivity.userInfo = userInfo
                        // A null balance is shown as 0.0.
                        findViewById<TextView>(R.id.proto_order_money_total).text = resources.getString(R.string.left_money, userInfo.money?.let { removeZero(it.toString()) }
                                ?: "0.0")
                        // Turning the switch on here applies the default deduction at once; for
                        // example, balance 30 and due 12 deducts 12 and labels submit with ¥0.0.
                        toggleToOn(findViewById<SwitchView>(R.id.proto_order_money_checkbox))
                    }
                })
    }


    override fun initView(savedInstanceState: Bundle?) = R.layout.order_detail_deliver


    /**
     * Dispatches taps by view id; a view with no branch does nothing.
     */
    fun onClick(view: View) {
        when (view.id) {
            com.ixvavik.oqsl.R.id.proto_order_address_empty -> {    //收货地址
                // Request code 6003 is matched in onActivityResult to read back the picked
                // address.
                ARouter.getInstance()
                        .build("/PAGE/mine/address/pick")
                        .navigation(activity, 6003, LoginNavigationCallbackImpl())
            }
            com.ixvavik.oqsl.R.id.proto_order_address_layout -> {    //重新选择地址
                if (order.shelfState != 2)  //下架
                    ARouter.getInstance()
                            .build("/PAGE/mine/address/pick")
                            .navigation(activity, 6003, LoginNavigationCallbackImpl())
            }
            com.ixvavik.oqsl.R.id.proto_order_money_used -> {  //余额
                // The amount dialog opens only while the switch is on and the balance has loaded.
                if (findViewById<SwitchView>(R.id.proto_order_money_checkbox).isOpened) {
                    userInfo?.let {
                        // The input limit is min(balance, maxMoney), the same cap as toggleToOn;
                        // for example, balance 5 and due 12 allows up to 5. The field starts blank
                        // when nothing is deducted.
                        CommonAlertDialog.builder(activity)
                                .setTitle(getString(R.string.left_money, it.money.toString()))    //标题
                                .setMsg(getString(R.string.fill_in_deduction_amount))    //提示
                                .setTitleType(1)
                                .setEditModel(true)   //输入型号框
                                .setEditInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER)  // 数字型
                                .setEditContent(if (intPutUseMoney == 0.0) "" else removeZero(intPutUseMoney.toString()))   //当前编辑内容
                                .setEditMax(min(it.money ?: 0.0, maxMoney))
                                .setPositiveButton(null)
                                .build()
                                .show()
                    }
                }
            }
            // Picking a method changes only the current selection; the stored default stays as it
            // was.
            R.id.proto_order_pay_ali_checkbox_layout -> {   //支付宝
                weChatPayType = false
                updatePayType()
            }
            R.id.proto_order_pay_wechat_checkbox_layout -> {   //微信
                weChatPayType = true
                updatePayType()
            }
            com.ixvavik.oqsl.R.id.proto_order_pay_ali_defalut -> {   //设为默认支付方式
                // Stores 0, making Alipay the default, and flips the four labels to match;
                // weChatPayType is left unchanged.
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 0)
                findViewById<TextView>(R.id.proto_order_pay_ali_defalut_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.proto_order_pay_ali_defalut).visibility = View.GONE
                findViewById<TextView>(R.id.proto_order_pay_wechat_defalut_tips).visibility = View.GONE
                findViewById<TextView>(R.id.proto_order_pay_wechat_defalut).visibility = View.VISIBLE
            }
            com.ixvavik.oqsl.R.id.proto_order_pay_wechat_defalut -> { //设为默认支付方式
                // Stores 1, making WeChat the default; again the current selection is left
                // unchanged.
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 1)
                findViewById<TextView>(R.id.proto_order_pay_ali_defalut_tips).visibility = View.GONE
                findViewById<TextView>(R.id.proto_order_pay_ali_defalut).visibility = View.VISIBLE
                findViewById<TextView>(R.id.proto_order_pay_wechat_defalut_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.proto_order_pay_wechat_defalut).visibility = View.GONE
            }
            com.ixvavik.oqsl.R.id.proto_order_pay_button -> {   //选择支付方式
                // Toggles between the expanded 195dp and the collapsed 65dp pay panel.
                showAllPayType = !showAllPayType
                if (showAllPayType) showBottomLayout() else hideBottomLayout()
            }
            R.id.proto_order_remark_tips -> {    //给moc留言
                // onActivityResult has no branch for 6001; the remark view is changed only in
                // messageEvent.
                ARouter.getInstance()
                        .build("/PAGE/base/edit")
                        .withString("KEY_TYPE", "TYPE_REMARK_MOC")
                        .navigation(activity, 6001)
            }
            com.ixvavik.oqsl.R.id.proto_order_submit -> { //提交
                // Submission needs a chosen address, because submit dereferences mAddress with !!.
                if (mAddress == null) {
                    showToast(this@OrderDeliverActivity, R.string.shipping_address_not_been_added)
                    return
                }
                // Asks for confirmation only when the deduction covers the whole amount due. For
                // example, maxMoney 12 with 12 deducted opens the dialog, while 8 deducted, or a
                // due amount of 0, submits at once. BigDecimal keeps the comparison exact.
                if (maxMoney != 0.0 && BigDecimal(maxMoney.toString()).subtract(BigDecimal(intPutUseMoney.toString())).compareTo(BigDecimal.ZERO) == 0)
                    MessageDialog.Builder(activity)
                            .setMessage(R.string.full_balance_pay_confirm)
                            .setConfirm(R.string.confirm_and_pay)
                            .setListener { dialog -> submit() }
                            .show()
                else submit()
            }
        }
    }

    /**
     * Sends order id, address id, remark and deduction, then passes the reply to dealResult; the
     * request is bound to the activity lifecycle.
     */
    private fun submit() {
        // The remark view's placeholder text counts as no remark and is sent as an empty string.
        // Both strings are trimmed of spaces and control characters before comparing.
        repositoryManager.obtainRetrofitService(OrderService::class.java)
                .depositDeliver(order.id, mAddress!!.id,
                        if (findViewById<TextView>(R.id.proto_order_remark).text.toString().trim { it <= ' ' } == getString(R.string.remark_to_moc))
                            "" else findViewById<TextView>(R.id.proto_order_remark).text.toString().trim { it <= ' ' },
                        intPutUseMoney.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { dataResponse -> dataResponse.getResult() as OrderReturn }
                .compose<OrderReturn>(RxLifecycleUtils.bindToLifecycle(this))
                .subscribe(object : ErrorHandleSubscriber<OrderReturn>(errorHandler) {
                    // Reached only when the result casts to OrderReturn; an exception thrown in
                    // map is delivered to onError instead.
                    override fun onNext(orderReturn: OrderReturn) {
                        dealResult(orderReturn)
                    }
                })
    }

    /**
     * goPay 0 means no further payment is needed and the page closes. Otherwise a sign is
     * requested for whichever method weChatPayType holds at this moment.
     */
    private fun dealResult(orderReturn: OrderReturn) {
        if (orderReturn.goPay == 0) {   //不用再支付
            finish()
        } else {
            if (weChatPayType) {
                repositoryManager.obtainRetrofitService(UserService::class.java)
                        .weSign(orderReturn.orderId, 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { dataResponse -> dataResponse.result }
                        .subscribe(object : ProgressSubscriber<WeChatPayModel>(activity, errorHandler) {
                            override fun onNext(model: WeChatPayModel) {
                                super.onNext(model)
                                // Skips payment if the name view can no longer be found; the
                                // Alipay branch below uses the same guard.
                                if (findViewById<TextView>(R.id.proto_order_name) == null) return
                                wxPay(model)
                            }
                        })
            } else {
                repositoryManager.obtainRetrofitService(UserService::class.java)
                        .aLiSign(orderReturn.orderId, 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { dataResponse -> dataResponse.result }
                        .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                            override fun onNext(model: String) {
                                super.onNext(model)
                                if (findViewById<TextView>(R.id.proto_order_name) == null) return
                                aliPay(model)
                            }
                        })
            }
        }
    }

    /**
     * Model, listener and activity are set before pay(); the listener is removed again in
     * onPayResult.
     */
    fun wxPay(model: WeChatPayModel) {
        mWeChatPayEntry.setModel(model)
        mWeChatPayEntry.registerListener(this)
        mWeChatPayEntry.setActivity(activity)
        mWeChatPayEntry.pay()
    }

    /**
     * Same sequence as wxPay, with the Alipay sign string as the model.
     */
    fun aliPay(info: String) {
        mAliPayEntry.setModel(info)
        mAliPayEntry.registerListener(this)
        mAliPayEntry.setActivity(activity)
        mAliPayEntry.pay()
    }


    /**
     * Keeps mAddress and the two address views in step: null shows the empty view and blocks
     * submit, while an address shows receiver, phone and full address.
     */
    fun updateAddress(address: AddressInfo?) {
        if (address == null) {
            findViewById<RelativeLayout>(R.id.proto_order_address_empty).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.proto_order_address_layout).visibility = View.GONE
            mAddress = null
        } else {
            mAddress = address
            findViewById<RelativeLayout>(R.id.proto_order_address_empty).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.proto_order_address_layout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.proto_order_address_name_phone).text = "${address.reciver}  ${address.mobile}"
            findViewById<TextView>(R.id.proto_order_address_add).text = address.fullAddress
        }
    }

    /**
     * Handles only request code 6003, the address picker; other codes pass through with no action.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (order.shelfState == 2) return   //下架
        when (requestCode) {
        //收货地址
            6003 -> if (resultCode == RESULT_OK) {
                (data?.getSerializableExtra("KEY_OBJECT") as AddressInfo?)?.let { updateAddress(it) }
            } else mAddress?.let { current ->     //不是自己的地址（被别人删掉了 - start） - 更新地址
                repositoryManager.obtainRetrofitService(UserService::class.java)
                        .addressList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { dataResponse -> dataResponse.result }
                        .compose<List<AddressInfo>>(RxLifecycleUtils.bindToLifecycle(this))
                        .subscribe(object : ErrorHandleSubscriber<List<AddressInfo>>(errorHandler) {
                            // Runs when the picker returns without RESULT_OK while an address is
                            // held. The return inside the inline forEach exits onNext, so the
                            // address is kept when its id is still listed. If the id is not
                            // listed, or the list is empty, the address is cleared.
                            override fun onNext(addresses: List<AddressInfo>) {
                                addresses.forEach {
                                    if (it.id == current.id) {
                                        return
                                    }
                                }
                                updateAddress(null)
                            }

                            // Errors are only printed, so the held address stays as it was.
                            override fun onError(t: Throwable) {
                                t.printStackTrace()
                            }
                        })
            }
        }//不是自己的地址（被别人删掉了 - finish） - 更新地址
    }

    /**
     * Mirrors weChatPayType into both checkboxes and the collapsed summary's name and icon; call
     * it after every change to that field.
     */
    private fun updatePayType() {
        findViewById<ImageView>(R.id.proto_order_pay_ali_checkbox).isSelected = !weChatPayType
        findViewById<ImageView>(R.id.proto_order_pay_wechat_checkbox).isSelected = weChatPayType
        findViewById<TextView>(R.id.proto_order_pay_select_name).text = getString(if (weChatPayType) R.string.wechat_pay else R.string.zhifubao)
        findViewById<ImageView>(R.id.proto_order_pay_select_icon).setImageResource(if (weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu)
    }

    /**
     * Expands the pay panel from 65dp to 195dp and turns the arrow from 0 to 180 degrees, both
     * over 300 ms and started together; hideBottomLayout runs the reverse.
     */
    private fun showBottomLayout() {

        val startValue = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(65))
        val endValue = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(195))
        // The panel's layoutParams property is animated between two LayoutParams, with
        // HeightEvaluator given the panel itself.
        val objectAnimator = ObjectAnimator.ofObject(findViewById<LinearLayout>(R.id.proto_order_pay_layout), "layoutParams", HeightEvaluator(findViewById<LinearLayout>(R.id.proto_order_pay_layout)), startValue, endValue)
        val animatorSet = AnimatorSet()
        animatorSet.play(objectAnimator)
        animatorSet.duration = 300
        animatorSet.start()

        val imageViewAnim = ValueAnimator.ofFloat(0f, 180f)
        imageViewAnim.duration = 300
        imageViewAnim.addUpdateListener { value -> findViewById<ImageView>(R.id.proto_order_pay_button).rotation = value.animatedValue as Float }
        imageViewAnim.start()
    }

    private fun hideBottomLayout() {

        val startValue = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(195))
        val endValue = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(65))
        val objectAnimator = ObjectAnimator.ofObject(findViewById<LinearLayout>(R.id.proto_order_pay_layout), "layoutParams", HeightEvaluator(findViewById<LinearLayout>(R.id.proto_order_pay_layout)), startValue, endValue)
        val animatorSet = AnimatorSet()
        animatorSet.play(objectAnimator)
        animatorSet.duration = 300
        animatorSet.start()

        val imageViewAnim = ValueAnimator.ofFloat(180f, 0f)
        imageViewAnim.duration = 300
        imageViewAnim.addUpdateListener { value -> findViewById<ImageView>(R.id.proto_order_pay_button).rotation = value.animatedValue as Float }
        imageViewAnim.start()
    }

    /**
     * Puts the TAG_Message event text into the remark view, which submit reads later.
     */
    @Subscriber(tag = "TAG_Message")
    fun messageEvent(event: MessageEvent) {
        findViewById<TextView>(R.id.proto_order_remark).text = event.message
    }

    @Subscriber(tag = "edit_result")
    fun onEvent(event: String) {
        intPutUseMoney = event.toDouble()
        // The submit label shows the amount left to pay, never below 0: due 12.5 with 8 deducted
        // shows ¥4.5, and with 20 deducted it shows ¥0.0.
        findViewById<TextView>(R.id.proto_order_submit).text = getString(R.string.confirm_delivery) + "  ¥${max(0.0, BigDecimal(maxMoney.toString()).subtract(BigDecimal(intPutUseMoney.toString())).toDouble())}"
        // The balance label shows the event string as received, underlined and coloured, without
        // reformatting it.
        findViewById<TextView>(R.id.proto_order_money_used).text = Html.fromHtml("${getString(R.string.use_balance)}<u><font color=\"#FED218\">¥$event</font></u>")
    }

    //余额使用
    override fun toggleToOn(view: SwitchView) {
        // The switch is set on even when userInfo is null, but no amount is applied in that case.
        view.isOpened = true
        userInfo?.let {
            // Applies the smaller of balance and amount due. For example, balance 8 and due 12
            // gives 8. A null money counts as 0.
            intPutUseMoney = min(it.money ?: 0.0, maxMoney)
            // Reuses onEvent so both labels reflect the new deduction.
            onEvent(intPutUseMoney.toString())
        }
    }

    override fun toggleToOff(view: SwitchView) {
        view.isOpened = false
        // Clearing the deduction makes the submit label show the full maxMoney.
        intPutUseMoney = 0.0
        findViewById<TextView>(R.id.proto_order_submit).text = getString(R.string.confirm_delivery) + "  ¥${max(0.0, BigDecimal(maxMoney.toString()).subtract(BigDecimal(intPutUseMoney.toString())).toDouble())}"
        findViewById<TextView>(R.id.proto_order_money_used).text = getString(R.string.use_balance)
    }

    //支付结果回调
    override fun onPayResult(type: Int, errCode: Int, result: String?) {
        // Both listeners are removed first, whichever method ran, so this activity stays
        // registered with neither entry after a result.
        mAliPayEntry?.unregisterListener(this)
        mWeChatPayEntry?.unregisterListener(this)
        // The branch follows weChatPayType rather than the type argument. WeChat codes other than
        // the three listed do nothing.
        if (weChatPayType) {
            when (errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    finish()
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    showToast(this, R.string.wechat_pay_failed)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    showToast(this, R.string.wechat_pay_cancel)
                }
            }
        } else {
            // For Alipay, only 9000 closes the page; every other code shows the failure toast.
            if (errCode == 9000) {
                finish()
            } else {
                showToast(this, R.string.ali_pay_failed)
            }
        }
    }
}
