/*
 * This screen pays the postage fee of an order, and can take part or all of it from the account
 * balance. initData fills in the order details, loads the balance, and switches the balance option
 * on, which sets the deduction to the smaller of balance and fee. onEvent, toggleToOn and
 * toggleToOff keep the deduction and the "pay now" label in step. submit sends the deduction to
 * the server, and dealResult either goes straight to the transfer page or gets a signed request
 * for WeChat or Alipay. onPayResult then goes to the transfer page on success. The shared state is
 * the deduction, the fee ceiling, the loaded balance and the chosen channel.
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

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.lifecycle.Lifecycleable
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.DepositInfo
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.utils.HeightEvaluator
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.CommonAlertDialog
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import kotlinx.android.synthetic.main.order_detail_pay_express_money.*

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

class OrderPayExpressMoneyActivity : MySupportActivity<IPresenter>(), SwitchView.OnStateChangedListener, OnPayListener  {

    /**
     * The injector assigns this before initData reads it.
     */
    lateinit var order: OrderDetail

    /**
     * This is the balance amount to deduct. It is 0.0 while the switch is off, and submit sends it
     * to depositPayExpress as its string form.
     */
    private var intPutUseMoney = 0.0

    /**
     * This is the postage fee. It caps the deduction and is the amount the deduction is subtracted
     * from to show what remains to pay.
     */
    private var maxMoney = 0.0

    /**
     * This stays null until getMoney returns. The balance dialog and toggleToOn do nothing with
     * the balance until then.
     */
    private var userInfo: UserInfo? = null

    /**
     * This is the channel used for this payment, and it is separate from the saved default.
     * dealResult and onPayResult branch on it.
     */
    private var weChatPayType = false

    /**
     * This tracks whether the payment-method panel is expanded, and it flips on each press of the
     * pay button.
     */
    private var showAllPayType = false

    private val mAliPayEntry : AliPayEntry by lazy { AliPayEntry.getInstance() }

    private val mWeChatPayEntry : WeChatPayEntry by lazy { WeChatPayEntry.getInstance() }

    /**
     * This holds the saved "SP_Pay_Type" preference. A value of 1 preselects WeChat and any other
     * value preselects Alipay.
     */
    private var defaultPayType = 0

    override fun initData(savedInstanceState: Bundle?) {
        header_title.text = getString(R.string.pay_the_hosting_postage)
        header_left.setOnClickListener { finish() }
        defaultPayType = DataHelper.getIntergerSF(activity, "SP_Pay_Type")
        // The preferred channel shows its tip and hides its "set as default" control, while the
        // other channel shows the control instead.
        proto_order_pay_ali_defalut_tips.visibility = if(defaultPayType == 1) View.GONE else View.VISIBLE
        proto_order_pay_ali_defalut.visibility = if(defaultPayType == 1) View.VISIBLE else View.GONE
        proto_order_pay_wechat_defalut_tips.visibility = if(defaultPayType == 1) View.VISIBLE else View.GONE
        proto_order_pay_wechat_defalut.visibility = if(defaultPayType == 1) View.GONE else View.VISIBLE
        weChatPayType = (defaultPayType == 1)
        updatePayType()

        GlideArms.with(activity)
                .load(order.coverPic)
                .into(proto_order_pic)
        proto_order_name.text = order.getpName()
        proto_order_sku_properties.text = order.skuProperties
        proto_order_price.text = "¥${order.orderMoney}"
        // A null fee is shown as 0.0, passed through removeZero.
        proto_order_express_money.text = "+¥${removeZero("${order.expressMoney ?: 0.0}")}"

        proto_order_money_checkbox.setOnStateChangedListener(this)
        // Unlike the label above, this line has no null fallback.
        maxMoney = order.expressMoney.toBigDecimal().toDouble()
        // This loads the balance. Its result fills the balance label and turns the deduction
        // switch on.
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .getMoney()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .subscribe(object : ProgressSubscriber<UserInfo>(activity, errorHandler) {
                    override fun onNext(t: UserInfo) {
                        super.onNext(t)
                        // If the synthetic view lookup returns null, the callback stops before
                        // changing any state.
                        if (proto_order_money_total == null) {
                            return
                        }
                        userInfo = t
                        proto_order_money_total.text = resources.getString(R.string.left_money, "${t.money?.let { removeZero("$it") } ?: "0.0"}")
                        // For example, a balance of 5.0 and a fee of 8.0 give a deduction of 5.0
                        // and a "pay now" amount of ¥3.0.
                        toggleToOn(proto_order_money_checkbox)
                    }
                })
    }

    /**
     * This handles clicks by view id.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.proto_order_money_used -> {
                // The amount dialog opens only while the switch is on and the balance has loaded.
                // Its input is capped at min(balance, fee). onEvent, tagged "edit_result", is the
                // method here that applies a new amount.
                if (proto_order_money_checkbox.isOpened) {
                    if (userInfo != null) {
                        CommonAlertDialog.builder(activity)
                                .setTitle(getString(R.string.left_money, "${userInfo?.money}"))
                                .setMsg(getString(R.string.fill_in_deduction_amount))
                                .setTitleType(1)
                                .setEditModel(true)
                                .setEditInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER)
                                .setEditContent(if (intPutUseMoney == 0.0) "" else removeZero("$intPutUseMoney"))
                                .setEditMax(Math.min(userInfo!!.money, maxMoney))
                                .setPositiveButton(null)
                                .build()
                                .show()
                    }
                }
            }
            R.id.proto_order_submit -> {
                // BigDecimal subtraction avoids double rounding. For example, a fee of 8.0 minus a
                // deduction of 8.0 compares equal to zero, so the user must confirm a full-balance
                // payment first. A zero fee skips the dialog.
                if (maxMoney != 0.0 && maxMoney.toString().toBigDecimal().subtract("$intPutUseMoney".toBigDecimal()).compareTo(BigDecimal.ZERO) == 0) {
                    MessageDialog.Builder(activity)
                            .setMessage(R.string.full_balance_pay_confirm)
                            .setConfirm(R.string.confirm_and_pay)
                            .setListener { submit() }
                            .show()
                } else {
                    submit()
                }
            }
            R.id.proto_order_pay_button -> {
                showAllPayType = !showAllPayType
                if (showAllPayType) {
                    showBottomLayout()
                } else {
                    hideBottomLayout()
                }
            }
            R.id.proto_order_pay_ali_defalut -> {
                // This only saves the default and swaps which tip is shown. The channel for the
                // current payment is not changed.
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 0)
                proto_order_pay_ali_defalut_tips.visibility =  View.VISIBLE
                proto_order_pay_ali_defalut.visibility =  View.GONE
                proto_order_pay_wechat_defalut_tips.visibility =  View.GONE
                proto_order_pay_wechat_defalut.visibility =  View.VISIBLE
            }
            R.id.proto_order_pay_wechat_defalut -> {
                DataHelper.setIntergerSF(activity, "SP_Pay_Type", 1)
                proto_order_pay_ali_defalut_tips.visibility =  View.GONE
                proto_order_pay_ali_defalut.visibility =  View.VISIBLE
                proto_order_pay_wechat_defalut_tips.visibility =  View.VISIBLE
                proto_order_pay_wechat_defalut.visibility =  View.GONE
            }
            R.id.proto_order_pay_ali_checkbox_layout -> {
                // Choosing a row changes the channel for this payment only, without saving it as
                // the default.
                weChatPayType = false
                updatePayType()
            }
            R.id.proto_order_pay_wechat_checkbox_layout -> {
                weChatPayType = true
                updatePayType()
            }
        }
    }

    private fun submit() {
        repositoryManager.obtainRetrofitService(OrderService::class.java)
                .depositPayExpress(order.id!!, "$intPutUseMoney")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .compose(RxLifecycleUtils.bindToLifecycle(this as Lifecycleable<*>))
                .subscribe(object : ErrorHandleSubscriber<OrderReturn>(errorHandler) {

                    override fun onNext(t: OrderReturn) {
                        dealResult(t)
                    }
                })
    }

    private fun dealResult(t: OrderReturn) {
        // A goPay of 0 skips third-party payment and goes directly to the transfer page.
        if (t.goPay == 0) {
            jumpActivity()
        } else {
            if (weChatPayType) {
                repositoryManager.obtainRetrofitService(UserService::class.java)
                        .weSign(t.orderId, 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .subscribe(object : ProgressSubscriber<WeChatPayModel>(activity, errorHandler) {
                            override fun onNext(t: WeChatPayModel) {
                                super.onNext(t)
                                // This uses the same null-view guard as in initData, so the
                                // payment is not started if the view cannot be found.
                                if (proto_order_name == null) {
                                    return
                                }
                                wxPay(t)
                            }
                        })
            } else {
                repositoryManager.obtainRetrofitService(UserService::class.java)
                        .aLiSign(t.orderId, 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                            override fun onNext(t: String) {
                                super.onNext(t)
                                if (proto_order_name == null) {
                                    return
                                }
                                aliPay(t)
                            }
                        })
            }
        }
    }

    /**
     * 微信支付
     */
    fun wxPay(model: WeChatPayModel) {
        // The listener is registered before pay(), so the result comes back through onPayResult.
        mWeChatPayEntry.setModel(model)
        mWeChatPayEntry.registerListener(this)
        mWeChatPayEntry.setActivity(activity)
        mWeChatPayEntry.pay()
    }

    /**
     * 支付宝支付
     */
    fun aliPay(info: String) {
        // The signed string from aLiSign is handed to the Alipay entry in the same order of steps
        // as wxPay.
        mAliPayEntry.setModel(info)
        mAliPayEntry.registerListener(this)
        mAliPayEntry.setActivity(activity)
        mAliPayEntry.pay()
    }

    private fun updatePayType() {
        // Exactly one checkbox is selected, and the collapsed summary shows the matching name and
        // icon.
        proto_order_pay_ali_checkbox.isSelected = !weChatPayType
        proto_order_pay_wechat_checkbox.isSelected = weChatPayType
        proto_order_pay_select_name.text = getString(if (weChatPayType) R.string.wechat_pay else R.string.zhifubao)
        proto_order_pay_select_icon.setImageResource(if (weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu)
    }

    private fun showBottomLayout() {
        // This expands the panel from 65dp to 195dp by animating its layoutParams through
        // HeightEvaluator. At the same time the pay button rotates from 0 to 180 degrees, and both
        // run for 300 ms.
        val animator = ObjectAnimator.ofObject(proto_order_pay_layout, "layoutParams", HeightEvaluator(proto_order_pay_layout),
                ViewGroup.LayoutParams(-1, dp2px(65)),
                ViewGroup.LayoutParams(-1, dp2px(195)))

        val animatorSet = AnimatorSet()
        animatorSet.play(animator)
        animatorSet.duration = 300
        animatorSet.start()

        val animator2 = ValueAnimator.ofFloat(0f, 180f)
        animator2.duration = 300
        //添加监听
        animator2.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            proto_order_pay_button.rotation = value
        }
        animator2.start()
    }

    private fun hideBottomLayout() {
        // This is the reverse of showBottomLayout: the height goes from 195dp back to 65dp and the
        // rotation from 180 back to 0 degrees.
        val animator = ObjectAnimator.ofObject(proto_order_pay_layout, "layoutParams", HeightEvaluator(proto_order_pay_layout),
                ViewGroup.LayoutParams(-1, dp2px(195)),
                ViewGroup.LayoutParams(-1, dp2px(65)))

        val animatorSet = AnimatorSet()
        animatorSet.play(animator)
        animatorSet.duration = 300
        animatorSet.start()

        val animator2 = ValueAnimator.ofFloat(180f, 0f)
        animator2.duration = 300
        //添加监听
        animator2.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            proto_order_pay_button.rotation = value
        }
        animator2.start()
    }
    @Subscriber(tag = "edit_result")
    fun onEvent(event: String) {
        // A string that cannot be parsed as a number throws here.
        intPutUseMoney = event.toDouble()
        // The remaining amount is max(0, fee − deduction). For example, 8.0 − 5.0 gives ¥3.0, and
        // a deduction above the fee shows ¥0.0.
        proto_order_submit.text = getString(R.string.pay_now1) + "¥${Math.max(0.0, BigDecimal(maxMoney.toString()).subtract("$intPutUseMoney".toBigDecimal()).toDouble())}"
        // The amount is shown exactly as received, underlined and in color.
        proto_order_money_used.text = Html.fromHtml(getString(R.string.use_balance) + "<u><font color=\"#FED218\">¥$event</font></u>")
    }

    override fun toggleToOn(view: SwitchView) {
        // The state is set explicitly because initData also calls this without a user tap.
        view.isOpened = true
        if (userInfo != null) {
            // The deduction starts at the largest allowed value. onEvent then refreshes both
            // labels.
            intPutUseMoney = Math.min(userInfo!!.money, maxMoney)
            onEvent("$intPutUseMoney")
        }
    }

    override fun toggleToOff(view: SwitchView) {
        view.isOpened = false
        // Switching off clears the deduction, so the full fee is shown as payable.
        intPutUseMoney = 0.0
        proto_order_submit.text = getString(R.string.pay_now1) + "¥${Math.max(0.0, BigDecimal(maxMoney.toString()).subtract("$intPutUseMoney".toBigDecimal()).toDouble())}"
        proto_order_money_used.text = getString(R.string.use_balance)
    }

    override fun onPayResult(type: Int, errCode: Int, result: String?) {
        // Both entries are unregistered because either one may have registered this screen.
        mAliPayEntry?.unregisterListener(this)
        mWeChatPayEntry?.unregisterListener(this)
        if (weChatPayType) {
            // WeChat codes 0, -2 and -1 map to the success, cancel and failure toasts. Any other
            // code shows nothing.
            when (errCode) {
                0 -> {
                    jumpActivity()
                    showToast(this, R.string.wechat_pay_success)
                }
                -2 -> {
                    showToast(this, R.string.wechat_pay_cancel)
                }
                -1 -> {
                    showToast(this, R.string.wechat_pay_failed)
                }
            }
        } else {
            // For Alipay, only 9000 counts as success, and every other code shows the failure
            // toast.
            if (errCode == 9000) {
                jumpActivity()
                showToast(this, R.string.ali_pay_success)
            } else {
                showToast(this, R.string.ali_pay_failed)
            }
        }
    }

    private fun jumpActivity() {
        // The transfer page receives a DepositInfo built from this order. `order.id!!` throws if
        // the id is null, and a null name becomes an empty string. This screen finishes right
        // after navigating.
        ARouter.getInstance().build("/PAGE/product/new/transfer")
                .withObject("KEY_OTHER", DepositInfo(id = order.id!!, realPaymentCode= order.orderCode, pName = order.getpName()?:"", skuProperties = order.skuProperties, productImg = order.coverPic, actualPayment = order.orderMoney, realPaymentType = order.transRate))
                .navigation(activity, LoginNavigationCallbackImpl())
        finish()
    }

    /**
     * This supplies the layout resource for this screen.
     */
    override fun initView(savedInstanceState: Bundle?) = R.layout.order_detail_pay_express_money
}
