/*
 * Bottom-sheet purchase dialog for a LuckDetail item. It reads the item and quantity from its
 * arguments and loads the coupon discount and the user's balance in parallel. It then lets the
 * user apply balance and pick Alipay or WeChat before ordering. The price on screen is derived as
 * presentPrice × buyCounts − discount − balance used, with the balance amount held in
 * intPutUseMoney and changed by the switch callbacks, updateCouponMoney and the money_result bus
 * event. createOrder submits the order; if payment is still owed, a sign request feeds the chosen
 * pay entry, whose outcome returns through onPayResult, and each success posts a BlindBoxEvent and
 * dismisses.
 */
package com.dralania.mokeng.module.lucky

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import ch.ielse.view.SwitchView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.FontTextView
import com.reyun.tracking.sdk.Tracking
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.math.BigDecimal

/**
 * Acts as its own switch listener and payment listener, so the balance switch and both pay entries
 * call back into this instance.
 */
class MoLiBuyDialog : BottomSheetDialogFragment(), SwitchView.OnStateChangedListener, OnPayListener {

    /**
     * False selects Alipay and true selects WeChat; it starts on Alipay, and updatePayType mirrors
     * it into the selector rows.
     */
    private var weChatPayType: Boolean = false
    /**
     * Quantity being bought; it multiplies presentPrice in every total, and 1 is used when the
     * argument is absent.
     */
    private var buyCounts = 1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Replaces the default bottom-sheet dialog with FixHeightBottomSheetDialog using the
        // custom theme; context!! assumes the fragment is attached.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with the unregister in onDestroy, so onMoneyEvent can
        // receive money_result posts for the whole fragment lifetime.
        EventBus.getDefault().register(this)
        // The keys match those written by newInstance; a missing or wrong-typed item becomes null
        // and leads to dismiss().
        val detail = arguments?.getSerializable("KEY_ATTACH") as? LuckDetail
        buyCounts = arguments?.getInt("KEY_OTHER") ?: 1
        detail?.let {
            this.detail = it
            // The error handler and repository manager are only obtained when the item is present,
            // which is why later uses go through !!.
            errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
            repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
        } ?: dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.moli_dialog_buy, container, false)
    }


    /**
     * Both stay null until their responses arrive in request(); updateCouponMoney runs only once
     * both are set.
     */
    private var mUserInfo: UserInfo? = null
    private var mCouponAmount: CouponAmount? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.moli_buy_title).text = detail.name
        requireView().findViewById<TextView>(R.id.moli_buy_count).text = buyCounts.toString()
        // Tapping the pay-method row swaps the info panel for the payment panel and shows the
        // close icon; the close icon's handler below reverses all four changes and restores the
        // item name as the title.
        requireView().findViewById<LinearLayout>(R.id.proto_order_pay_select_layout)
                .setOnClickListener {
                    requireView().findViewById<ImageView>(R.id.moli_buy_close).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.moli_buy_info_layout).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.moli_buy_pay_layout).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.moli_buy_title).text = getString(R.string.select_payment_method)
                }
        requireView().findViewById<ImageView>(R.id.moli_buy_close).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.moli_buy_close).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.moli_buy_info_layout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.moli_buy_pay_layout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.moli_buy_title).text = detail.name
        }
        requireView().findViewById<RelativeLayout>(R.id.proto_order_pay_ali_layout)
                .setOnClickListener {
                    weChatPayType = false
                    updatePayType()
                }
        requireView().findViewById<RelativeLayout>(R.id.proto_order_pay_wechat_layout)
                .setOnClickListener {
                    weChatPayType = true
                    updatePayType()
                }
        // Ignored until updateCouponMoney has run once, that is, until both the coupon and balance
        // loads have delivered results.
        requireView().findViewById<TextView>(R.id.moli_buy_buy).setOnClickListener {
            if (!moneyCheckBoxOpened) {
                return@setOnClickListener
            }
            // Amounts go through toString into BigDecimal, so a price of 0.1 becomes exactly 0.1
            // instead of the double's binary expansion.
            val decimal = BigDecimal(detail.presentPrice.toString()).multiply(BigDecimal(buyCounts))
            val discountAmount = if (mCouponAmount?.discountAmount == null) 0.0 else mCouponAmount?.discountAmount
            val total = decimal.subtract(BigDecimal(discountAmount.toString()))
            // compareTo ignores scale where equals would not: price 10 × 3 minus discount 5 gives
            // 25.0, and with 25.0 of balance the result is zero, so the user must confirm a
            // full-balance payment first; any other amount sends the order straight away.
            if (total.subtract(BigDecimal(intPutUseMoney.toString())).compareTo(BigDecimal.ZERO) == 0) {
                MessageDialog.Builder(activity)
                        .setMessage(R.string.full_balance_pay_confirm)
                        .setConfirm(R.string.confirm_and_pay)
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog) {
                                createOrder()
                            }

                        })
                        .show()
            } else
                createOrder()
        }

        requireView().findViewById<TextView>(R.id.moli_buy_agreement).setOnClickListener {
            ARouter.getInstance()
                    .build("/PAGE/base/web")
                    .withString("KEY_URL", "https://www.app.example/agreements/mksAgreement.html")
                    .navigation()
        }
        // The switch reports taps through toggleToOn and toggleToOff on this fragment.
        requireView().findViewById<SwitchView>(R.id.proto_order_money_checkbox).setOnStateChangedListener(this)
        // Loading starts before the pay rows are painted; updatePayType then applies the initial
        // Alipay selection.
        request()
        updatePayType()
    }


    private fun request() {
        // The two requests are merged, so their results reach onNext in whichever order they
        // finish, each already mapped into its entity type.
        Observable.merge(repositoryManager!!.obtainRetrofitService(CommonService::class.java)
                .couponAmount(mapOf("buyCounts" to buyCounts, "pId" to detail.id!!)).map(couponAmountMapper()),
                repositoryManager!!.obtainRetrofitService(UserService::class.java).getMoney().map(moneyMapper()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {

                    override fun onNext(t: Any) {
                        super.onNext(t)
                        // Results are told apart by type; the summary is refreshed once both are
                        // held, and again on any later emission.
                        if (t is UserInfo) {
                            mUserInfo = t
                        } else if (t is CouponAmount) {
                            mCouponAmount = t
                        }
                        if (mUserInfo != null && mCouponAmount != null) {
                            updateCouponMoney()
                        }
                    }
                })
    }

    private fun createOrder() {
        // No order is sent when the item has no id.
        detail.id?.let {
            repositoryManager!!
                    .obtainRetrofitService(ProductService::class.java)
                    .luckMK(it, buyCounts, 0, intPutUseMoney)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(createOrderMapper())
                    .subscribe(object : ProgressSubscriber<OrderReturn>(activity, errorHandler) {
                        override fun onNext(t: OrderReturn) {
                            super.onNext(t)
                            // goPay == 1 means money is still owed: the order is kept for payment
                            // tracking, then a WeChat or Alipay sign is requested for the order
                            // id, depending on the selected method.
                            if (t.goPay == 1) {
                                mOrderReturn = t
                                WeChatPayEntry.getInstance().notifyResult(-9876, "")
                                if (weChatPayType) {
                                    repositoryManager!!.obtainRetrofitService(UserService::class.java)
                                            .weSign(t.id, 0)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map(weSignMapper())
                                            .subscribe(object : ErrorHandleSubscriber<WeChatPayModel>(errorHandler) {
                                                override fun onNext(payModel: WeChatPayModel) {
                                                    wxPay(payModel)
                                                }
                                            })
                                } else {
                                    repositoryManager!!.obtainRetrofitService(UserService::class.java)
                                            .aLiSign(t.id, 0)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .map(aLiSignMapper())
                                            .subscribe(object : ErrorHandleSubscriber<String>(errorHandler) {
                                                override fun onNext(sign: String) {
                                                    aliPay(sign)
                                                }
                                            })
                                }
                            } else {
                                // Otherwise nothing is left to pay, so the purchase is announced
                                // on the bus, recorded as a balance payment and the dialog closes.
                                EventBus.getDefault().post(BlindBoxEvent(1), "TAG_BlindBox")
                                Tracking.setPayment(t.id, "balancepay", "CNY", t.payMoney)
                                dismiss()
                            }
                        }
                    })
        }
    }

    /**
     * Becomes true the first time updateCouponMoney runs and is not cleared by toggleToOff, so it
     * marks that loading finished rather than the switch position.
     */
    private var moneyCheckBoxOpened = false
    /**
     * Balance amount applied to this purchase and sent with the order; it is 0.0 while the switch
     * is off.
     */
    private var intPutUseMoney = 0.0

    /**
     * Refreshes the coupon and balance rows from the loaded data; the first call turns the balance
     * switch on through toggleToOn, and later calls only clamp the chosen amount.
     */
    fun updateCouponMoney() {
        // The total before balance is presentPrice × buyCounts − discount, with a missing discount
        // counted as 0.0.
        val total = BigDecimal(detail!!.presentPrice.toString()).multiply(BigDecimal(buyCounts)).subtract(BigDecimal(mCouponAmount?.discountAmount?.toString() ?: "0.0"))
        // A discount shows as a red negative amount with its icon; without one, a fixed notice in
        // black replaces it and the icon hides.
        mCouponAmount!!.discountAmount?.let {
            requireView().findViewById<TextView>(R.id.bounty_order_coupon).text = "-¥$it"
            requireView().findViewById<TextView>(R.id.bounty_order_coupon).setTextColor(resources.getColor(R.color.custom_red))
            requireView().findViewById<ImageView>(R.id.bounty_order_coupon_image).visibility = View.VISIBLE
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.bounty_order_coupon).text = "无可用"
            requireView().findViewById<TextView>(R.id.bounty_order_coupon).setTextColor(resources.getColor(R.color.custom_black))
            requireView().findViewById<ImageView>(R.id.bounty_order_coupon_image).visibility = View.GONE
        }
        // Available balance is shown through removeZero, or as 0.0 when the user has none on
        // record.
        requireView().findViewById<TextView>(R.id.proto_order_money_total).text = resources.getString(R.string.left_money,
                if (mUserInfo?.money != null) {
                    removeZero(mUserInfo?.money.toString())
                } else {
                    "0.0"
                })
        if (!moneyCheckBoxOpened) {
            moneyCheckBoxOpened = true
            toggleToOn(requireView().findViewById<SwitchView>(R.id.proto_order_money_checkbox))
        } else {
            // Later calls keep the smallest of the frozen amount (or the account balance when none
            // is frozen), the total and the current choice: balance 30, total 25 and current 25
            // keep 25.
            intPutUseMoney = Math.min(Math.min(mCouponAmount?.frozenMoney
                    ?: mUserInfo!!.money!!, total.toDouble()), intPutUseMoney)
            onMoneyEvent(intPutUseMoney.toString())
        }

    }

    lateinit var detail: LuckDetail
    /**
     * Marks exactly one of the two rows selected and shows the matching name and icon in the
     * collapsed selector.
     */
    private fun updatePayType() {
        requireView().findViewById<RelativeLayout>(R.id.proto_order_pay_ali_layout).isSelected = !weChatPayType
        requireView().findViewById<RelativeLayout>(R.id.proto_order_pay_wechat_layout).isSelected = weChatPayType
        requireView().findViewById<TextView>(R.id.proto_order_pay_select_name).text = getString(if (weChatPayType) R.string.wechat_pay else R.string.zhifubao)
        requireView().findViewById<ImageView>(R.id.proto_order_pay_select_icon).setImageResource(if (weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu)
    }


    /**
     * Called when the user switches balance use on; every path that accepts the change sets
     * isOpened itself.
     */
    override fun toggleToOn(view: SwitchView) {
        // When the channel from CommonUtils.getChannel starts with promotion, a notice must be
        // confirmed first; cancelling leaves the switch off, and the return keeps the common path
        // below from also running.
        CommonUtils.getChannel(context)?.apply {
            if (this.startsWith("promotion")) {
                MessageDialog.Builder(activity)
                        .setMessage("欧气赏回收金额将退回到余额中")
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog) {
                                view.isOpened = true
                                mUserInfo?.let {
                                    val total = BigDecimal(detail.presentPrice.toString()).multiply(BigDecimal(buyCounts)).subtract(BigDecimal(mCouponAmount?.discountAmount?.toString() ?: "0.0"))
                                    view.isOpened = true
                                    intPutUseMoney = Math.min(mCouponAmount?.frozenMoney
                                            ?: it.money ?: 0.0, total.toDouble())
                                    onMoneyEvent(intPutUseMoney.toString())
                                }
                            }

                            override fun onCancel(dialog: BaseDialog) {
                                super.onCancel(dialog)
                                view.isOpened = false
                            }
                        })
                        .show()
                return
            }
        }
        view.isOpened = true

        // Without loaded user info the switch opens but no amount is applied. Otherwise the amount
        // is the frozen amount if present, else the balance, capped at the total: balance 12
        // against a total of 25 applies 12 and shows a price of 13.0.
        mUserInfo?.let {
            val total = BigDecimal(detail.presentPrice.toString()).multiply(BigDecimal(buyCounts)).subtract(BigDecimal(mCouponAmount?.discountAmount?.toString() ?: "0.0"))
            view.isOpened = true
            intPutUseMoney = Math.min(mCouponAmount?.frozenMoney ?: it.money ?: 0.0, total.toDouble())
            onMoneyEvent(intPutUseMoney.toString())
        }

    }

    override fun toggleToOff(view: SwitchView) {
        // A frozen amount in the coupon response fixes balance use, so switching off is refused
        // with a toast and the switch is re-opened.
        if (mCouponAmount != null && mCouponAmount!!.frozenMoney != null) {
            showToast(this, R.string.amount_confirmed_cannot_modified)
            view.isOpened = true
            return
        }
        view.isOpened = false
        // Turning off resets the applied balance and shows the price with only the discount taken
        // off.
        intPutUseMoney = 0.0
        requireView().findViewById<FontTextView>(R.id.bounty_order_price2).text = "¥${(BigDecimal(detail.presentPrice.toString()).multiply(BigDecimal(buyCounts))).subtract(BigDecimal(mCouponAmount?.discountAmount?.toString() ?: "0.0"))}"
        requireView().findViewById<TextView>(R.id.proto_order_money_used).text = ""
    }

    /* Balance amount to use, received over the event bus */
    @Subscriber(tag = "money_result")
    fun onMoneyEvent(money: String) {
        intPutUseMoney = money.toDouble()
        val total = BigDecimal(detail.presentPrice.toString()).multiply(BigDecimal(buyCounts))
                .subtract(BigDecimal(mCouponAmount?.discountAmount?.toString() ?: "0.0"))
        requireView().findViewById<TextView>(R.id.proto_order_money_used).text = Html.fromHtml(getString(R.string.use_balance) + "¥$money")
        // The shown price is floored at zero: a total of 25 with 30 applied displays 0.0.
        requireView().findViewById<FontTextView>(R.id.bounty_order_price2).text = "¥${Math.max(0.0, (total.subtract(BigDecimal(intPutUseMoney.toString()))).toDouble())}"
    }

    /**
     * Set in onCreate only when the item is present.
     */
    private var repositoryManager: IRepositoryManager? = null
    private var errorHandler: RxErrorHandler? = null

    /**
     * Each pay call loads the model, listens for the result and hands over the current activity
     * before starting payment; aliPay below follows the same order.
     */
    private fun wxPay(model: WeChatPayModel) {
        mWeChatPayEntry.model = model
        mWeChatPayEntry.registerListener(this)
        mWeChatPayEntry.activity = activity
        mWeChatPayEntry.pay()
    }

    private fun aliPay(info: String) {
        mAliPayEntry.model = info
        mAliPayEntry.registerListener(this)
        mAliPayEntry.activity = activity
        mAliPayEntry.pay()
    }

    /**
     * Holds the order returned when external payment was needed, so a success can be tracked with
     * its id and amount.
     */
    private var mOrderReturn: OrderReturn? = null
    override fun onPayResult(type: Int, errCode: Int, result: String?) {
        // Both listeners are detached before handling, so a given registration delivers at most
        // one result here.
        mAliPayEntry?.unregisterListener(this)
        mWeChatPayEntry?.unregisterListener(this)
        // Type 1 is a WeChat result, where 0 is success, -2 is cancel and -1 is failure; other
        // codes change nothing. Type 0 is Alipay, where only 9000 counts as success.
        when (type) {
            1 -> {
                when (errCode) {
                    0 -> {
                        mOrderReturn?.apply {
                            Tracking.setPayment(id, "wechatpay", "CNY", payMoney)
                        }
                        EventBus.getDefault().post(BlindBoxEvent(1), "TAG_BlindBox")
                        dismiss()
                    }
                    -2 -> showToast(this, R.string.wechat_pay_cancel)
                    -1 -> showToast(this, R.string.wechat_pay_failed)
                }
            }
            0 -> {
                if (errCode == 9000) {
                    mOrderReturn?.apply {
                        Tracking.setPayment(id, "alipay", "CNY", payMoney)
                    }
                    EventBus.getDefault().post(BlindBoxEvent(1), "TAG_BlindBox")
                    dismiss()
                } else {
                    showToast(this, R.string.ali_pay_failed)
                }

            }
        }

    }

    /**
     * Created on first use by the pay methods.
     */
    private val mAliPayEntry: AliPayEntry by lazy { createAliPayEntry() }
    private val mWeChatPayEntry: WeChatPayEntry by lazy { createWeChatPayEntry() }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register in onCreate so the fragment stops receiving bus events.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Stores the item and count under the keys that onCreate reads back.
         */
        fun newInstance(detail: LuckDetail, count: Int): MoLiBuyDialog {
            val dialog = MoLiBuyDialog()
            dialog.arguments = bundleOf("KEY_ATTACH" to detail, "KEY_OTHER" to count)
            return dialog
        }
    }
}
