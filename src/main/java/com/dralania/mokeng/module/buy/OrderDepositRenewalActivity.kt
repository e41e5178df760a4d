/*
 * Renews a deposit on an order: it shows the monthly deposit and overdue charges, lets the user
 * offset part of them with account balance, submits the renewal and, when the server still asks
 * for payment, starts a WeChat or Alipay payment. initData renders the order, computes maxMoney
 * and fetches the balance, whose arrival switches the balance toggle on. The toggle callbacks and
 * edit_result events keep intPutUseMoney and the shown remaining amount in step. submit sends
 * intPutUseMoney, dealResult either finishes or requests a payment sign, and onPayResult handles
 * the payment outcome. order must be injected before initData runs.
 */
package com.dralania.mokeng.module.buy

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.view.View
import android.view.ViewGroup

import ch.ielse.view.SwitchView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.lifecycle.Lifecycleable
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.HeightEvaluator
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.CommonAlertDialog
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import kotlinx.android.synthetic.main.order_detail_deposit_renewal.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

class OrderDepositRenewalActivity : MySupportActivity<IPresenter>(), SwitchView.OnStateChangedListener, OnPayListener {
    /**
     * Stored "SP_Pay_Type" preference; 1 makes WeChat the default method, any other value Alipay.
     */
    private var defaultPayType: Int = 0
    /**
     * Balance amount the user applies to this renewal; 0.0 while the balance toggle is off, and
     * sent to the server as its string form.
     */
    private var intPutUseMoney: Double = 0.toDouble()
    @Autowired(name = "KEY_OBJECT")
    lateinit var order: OrderDetail
    /**
     * Whether the payment method panel is expanded; flipped on each tap of proto_order_pay_button.
     */
    private var showAllPayType = false
    var userInfo: UserInfo? = null
    /**
     * Chooses the flow for signing and for reading result codes: true for WeChat, false for
     * Alipay.
     */
    private var weChatPayType: Boolean = false
    /**
     * Deposit plus overdue charge; the ceiling for balance use and the base from which the
     * remaining amount is computed.
     */
    private var maxMoney = BigDecimal.ZERO

    /**
     * Shared payment entries; this activity registers as listener before each payment and
     * unregisters in onPayResult.
     */
    private val mAliPayEntry: AliPayEntry by lazy { AliPayEntry.getInstance() }
    private val mWeChatPayEntry: WeChatPayEntry by lazy { WeChatPayEntry.getInstance() }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.order_detail_deposit_renewal
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without injection any later read of the lateinit order would throw, so the screen closes
        // before the views are filled.
        if (!::order.isInitialized) {
            finish()
            return
        }
        header_title.text = getString(R.string.fill_in_shipping_information)
        header_left.setOnClickListener { finish() }

        deposit_renewal_money_tips.text = "（¥${order.monthDepositMoney.toString().removeZero()}/30天）"
        deposit_renewal_money.text = "+¥${order.monthDepositMoney.toString().removeZero()}"
        deposit_renewal_overdue_explain.text = order.overdueExplain
        deposit_renewal_overdue.text = "+¥${order.overdueMoney.toString().removeZero()}"

        defaultPayType = DataHelper.getIntergerSF(activity, "SP_Pay_Type")
        // Each method shows either its "default" tip, when it is the stored default, or its button
        // for making it the default, never both.
        proto_order_pay_ali_defalut_tips.visibility = if (defaultPayType != 1) View.VISIBLE else View.GONE
        proto_order_pay_ali_defalut.visibility = if (defaultPayType == 1) View.VISIBLE else View.GONE
        proto_order_pay_wechat_defalut_tips.visibility = if (defaultPayType == 1) View.VISIBLE else View.GONE
        proto_order_pay_wechat_defalut.visibility = if (defaultPayType != 1) View.VISIBLE else View.GONE
        // The initial selection follows the stored default.
        weChatPayType = defaultPayType == 1
        updatePayType()

        GlideArms.with(activity).load(order.coverPic).into(proto_order_pic)
        proto_order_name.text = order.getpName()
        proto_order_sku_properties.text = order.skuProperties
        proto_order_price.text = "¥" + order.orderMoney

        proto_order_money_checkbox.setOnStateChangedListener(this)

        // Summed as BigDecimal from the Doubles' decimal forms, e.g. deposit 30.0 and overdue 5.5
        // give exactly 35.5.
        maxMoney = order.monthDepositMoney.toBigDecimal().add(order.overdueMoney.toBigDecimal())

        // Loads the user's balance; the toggle is switched on only after it arrives, so toggleToOn
        // can read userInfo.
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .getMoney()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it -> it.result }
                .subscribe(object : ProgressSubscriber<UserInfo>(activity, errorHandler) {
                    override fun onNext(value: UserInfo) {
                        super.onNext(value)
                        // Skips the update when the view lookup yields null.
                        if (proto_order_money_total == null) return
                        userInfo = value
                        proto_order_money_total.text = resources.getString(R.string.left_money, value.money?.toString()?.removeZero() ?: "0.0")
                        // Turning the toggle on applies min(balance, maxMoney), e.g. balance 20
                        // against 35.5 uses 20.
                        toggleToOn(proto_order_money_checkbox)
                    }
                })
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.proto_order_pay_wechat_defalut -> {
                // Only the stored default and the tips change here; the current selection in
                // weChatPayType is left as it is.
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 1)
                proto_order_pay_ali_defalut_tips.visibility = View.GONE
                proto_order_pay_ali_defalut.visibility = View.VISIBLE
                proto_order_pay_wechat_defalut_tips.visibility = View.VISIBLE
                proto_order_pay_wechat_defalut.visibility = View.GONE
            }
            R.id.proto_order_pay_ali_defalut -> {
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 0)
                proto_order_pay_ali_defalut_tips.visibility = View.VISIBLE
                proto_order_pay_ali_defalut.visibility = View.GONE
                proto_order_pay_wechat_defalut_tips.visibility = View.GONE
                proto_order_pay_wechat_defalut.visibility = View.VISIBLE
            }
            R.id.proto_order_money_used -> {
                // The dialog opens only while the toggle is on and the balance is loaded, and caps
                // the input at min(balance, maxMoney).
                if (proto_order_money_checkbox.isOpened && userInfo != null)
                    CommonAlertDialog.builder(activity)
                            .setTitle(getString(R.string.left_money, userInfo!!.money.toString()))
                            .setMsg(getString(R.string.fill_in_deduction_amount))
                            .setTitleType(1)
                            .setEditModel(true)
                            .setEditInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .setEditContent(if (intPutUseMoney != 0.0) intPutUseMoney.toString().removeZero() else "")
                            .setEditMax(Math.min(userInfo!!.money ?: 0.0, maxMoney.toDouble()))
                            .setPositiveButton(null)
                            .build()
                            .show()
            }
            R.id.proto_order_pay_wechat_checkbox_layout -> {
                weChatPayType = true
                updatePayType()
            }
            R.id.proto_order_pay_ali_checkbox_layout -> {
                weChatPayType = false
                updatePayType()
            }
            R.id.proto_order_submit -> {
                // The balance covers the whole amount: ask for confirmation first
                if (maxMoney.subtract(intPutUseMoney.toString().toBigDecimal()).compareTo(BigDecimal.ZERO) == 0) {
                    MessageDialog.Builder(activity)
                            .setMessage(R.string.full_balance_pay_confirm)
                            .setConfirm(R.string.confirm_and_pay)
                            .setListener { submit() }
                            .show()
                } else submit()
            }
            R.id.proto_order_pay_button -> {
                // Each tap alternates between expanding and collapsing the panel.
                showAllPayType = !showAllPayType

                if (showAllPayType)
                    showBottomLayout()
                else hideBottomLayout()
            }
        }
    }

    /**
     * Sends the order id and the applied balance as a string, such as "20.0". The lifecycle
     * binding drops the result once the screen is gone.
     */
    private fun submit() {
        repositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderDepositRenewal(order.id, intPutUseMoney.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this as Lifecycleable<*>))
                .subscribe(object : ErrorHandleSubscriber<OrderReturn>(errorHandler) {
                    override fun onNext(result: OrderReturn) {
                        dealResult(result)
                    }
                })
    }

    private fun dealResult(result: OrderReturn) {
        // goPay 0 means no further payment is due; otherwise a sign for the chosen method is
        // requested, passing 6 with the returned order id.
        if (result.goPay == 0) {
            showToast(R.string.renewal_success)
            finish()
        } else if (weChatPayType)
            repositoryManager.obtainRetrofitService(UserService::class.java)
                    .weSign(result.orderId, 6)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it -> it.result }
                    .subscribe(object : ProgressSubscriber<WeChatPayModel>(activity, errorHandler) {
                        override fun onNext(payModel: WeChatPayModel) {
                            super.onNext(payModel)
                            // Skips the payment when the view lookup yields null.
                            if (proto_order_name == null) return
                            wxPay(payModel)
                        }
                    })
        else
            repositoryManager.obtainRetrofitService(UserService::class.java)
                    .aLiSign(result.orderId, 6)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it -> it.result }
                    .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                        override fun onNext(sign: String) {
                            super.onNext(sign)
                            if (proto_order_name == null) return
                            aliPay(sign)
                        }
                    })
    }

    /**
     * The entry is given the sign model, this listener and the activity before pay() starts the
     * payment.
     */
    fun wxPay(model: WeChatPayModel) {
        mWeChatPayEntry.model = model
        mWeChatPayEntry.registerListener(this)
        mWeChatPayEntry.activity = activity
        mWeChatPayEntry.pay()
    }

    /**
     * Same steps as wxPay, with the Alipay sign string as the model.
     */
    fun aliPay(info: String) {
        mAliPayEntry.model = info
        mAliPayEntry.registerListener(this)
        mAliPayEntry.activity = activity
        mAliPayEntry.pay()
    }

    /**
     * Keeps both checkboxes and the summary name and icon in line with weChatPayType.
     */
    private fun updatePayType() {
        proto_order_pay_ali_checkbox.isSelected = !weChatPayType
        proto_order_pay_wechat_checkbox.isSelected = weChatPayType
        proto_order_pay_select_name.text = getString(if (weChatPayType) R.string.wechat_pay else R.string.zhifubao)
        proto_order_pay_select_icon.setImageResource(if (weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu)
    }

    /**
     * Grows the panel from 65dp to 195dp by animating its layoutParams through HeightEvaluator,
     * while the arrow button turns from 0 to 180 degrees; both run for 300 ms.
     */
    private fun showBottomLayout() {
        val anim = ObjectAnimator.ofObject(proto_order_pay_layout,
                "layoutParams",
                HeightEvaluator(proto_order_pay_layout),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(65)),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(195)))
        AnimatorSet().apply {
            play(anim)
            duration = 300
            start()
        }

        ValueAnimator.ofFloat(0f, 180f).apply {
            duration = 300
            addUpdateListener { animation: ValueAnimator ->
                val process = animation.animatedValue as Float
                proto_order_pay_button.rotation = process
            }
            start()
        }
    }

    /**
     * Reverses showBottomLayout: the height goes from 195dp back to 65dp and the arrow from 180
     * back to 0 degrees, both over 300 ms.
     */
    private fun hideBottomLayout() {
        val anim = ObjectAnimator.ofObject(proto_order_pay_layout,
                "layoutParams",
                HeightEvaluator(proto_order_pay_layout),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(195)),
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(65)))
        AnimatorSet().apply {
            play(anim)
            duration = 300
            start()
        }

        ValueAnimator.ofFloat(180f, 0f).apply {
            duration = 300
            addUpdateListener { animation: ValueAnimator ->
                val process = animation.animatedValue as Float
                proto_order_pay_button.rotation = process
            }
            start()
        }
    }

    /**
     * Receives the applied amount as text. The submit label shows max(0, maxMoney − used), e.g.
     * 35.5 − 20 gives 15.5, and an amount above maxMoney shows 0.0. The balance label shows the
     * text as received, underlined.
     */
    @Subscriber(tag = "edit_result")
    fun onEvent(event: String) {
        intPutUseMoney = event.toDouble()
        proto_order_submit.text = getString(R.string.pay_now1) + "¥" + Math.max(0.0, maxMoney.subtract(intPutUseMoney.toString().toBigDecimal()).toDouble())
        proto_order_money_used.text = Html.fromHtml(getString(R.string.use_balance) + "<u><font color=\"#FED218\">¥" + event + "</font></u>")
    }

    /**
     * With the balance still unknown, only the switch flips and the applied amount keeps its
     * value.
     */
    override fun toggleToOn(view: SwitchView) {
        view.setOpened(true)
        userInfo?.also { intPutUseMoney = Math.min(it.money ?: 0.0, maxMoney.toDouble()); onEvent(intPutUseMoney.toString()) }
    }

    /**
     * Resetting the amount to 0.0 makes the submit label show the full maxMoney, e.g. 35.5.
     */
    override fun toggleToOff(view: SwitchView) {
        view.setOpened(false)
        intPutUseMoney = 0.0
        proto_order_submit.text = getString(R.string.pay_now1) + "¥" + Math.max(0.0, maxMoney.subtract(intPutUseMoney.toString().toBigDecimal()).toDouble())
        proto_order_money_used.text = getString(R.string.use_balance)
    }

    /**
     * Unregisters from both entries, then reads errCode by the current weChatPayType. For WeChat,
     * ERR_OK closes the screen, cancel and ERR_COMM only toast, and any other code is ignored. For
     * Alipay, only 9000 counts as success and every other code shows the failure toast.
     */
    override fun onPayResult(type: Int, errCode: Int, result: String?) {
        mAliPayEntry?.also { it.unregisterListener(this) }
        mWeChatPayEntry.also { it?.unregisterListener(this) }
        if (weChatPayType) {
            when (errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    finish()
                    showToast(R.string.wechat_pay_success)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> showToast(R.string.wechat_pay_cancel)
                BaseResp.ErrCode.ERR_COMM -> showToast(R.string.wechat_pay_failed)
                else -> {
                }
            }
        } else {
            when (errCode) {
                9000 -> {
                    finish()
                    showToast(R.string.ali_pay_success)
                }
                else -> showToast(R.string.ali_pay_failed)
            }
        }
    }
}
