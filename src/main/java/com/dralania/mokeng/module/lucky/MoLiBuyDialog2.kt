/*
 * Shows a bottom-sheet purchase sheet for one Trans item bought in a given count. It loads the
 * coupon discount and the user's balance, and lets the user apply balance through a switch. It
 * then creates an order and either pays the remainder through Alipay or WeChat Pay, or goes
 * straight to the order detail page. newInstance packs the item and count into arguments that
 * onCreate reads back, and onViewCreated wires the buttons and starts request, whose merged
 * results reach updateCouponMoney once both have arrived. The balance amount to apply lives in
 * intPutUseMoney, which the switch callbacks, updateCouponMoney and the money_result event all
 * rewrite and onMoneyEvent renders.
 */
package com.dralania.mokeng.module.lucky

import android.annotation.SuppressLint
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
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.Trans
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.utils.CommonUtils
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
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
 * Serves as the listener for the balance switch and for payment results from both pay entries.
 */
class MoLiBuyDialog2 : BottomSheetDialogFragment(), SwitchView.OnStateChangedListener,
    OnPayListener {
    /**
     * Pairs with the register call in onCreate, so the event bus drops its reference to this
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Uses the same KEY_ATTACH and KEY_OTHER keys that onCreate reads, and detail must be
         * Serializable because onCreate reads it back with getSerializable.
         */
        fun newInstance(detail: Trans, count: Int): MoLiBuyDialog2 {
            val fragment = MoLiBuyDialog2()
            val bundle = bundleOf(
                "KEY_ATTACH" to detail,
                "KEY_OTHER" to count
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set in onCreate, and every price calculation reads presentPrice and id from it.
     */
    lateinit var detail: Trans
    /**
     * Multiplies the unit price in every total and is shown unchanged in the count label.
     */
    private var buyCounts: Int = 1
    private var errorHandler: RxErrorHandler? = null

    private var repositoryManager: IRepositoryManager? = null

    /**
     * Holds discountAmount and frozenMoney from the coupon request. A non-null frozenMoney
     * replaces the balance as the cap and also keeps the switch locked on.
     */
    private var mCouponAmount: CouponAmount? = null

    /**
     * Becomes true on the first updateCouponMoney run, so only that run turns the switch on
     * automatically and later runs only re-clamp the amount.
     */
    private var moneyCheckBoxOpened = false

    private var mUserInfo: UserInfo? = null

    /**
     * Balance amount to apply to the order, sent to luckMKTrans and subtracted from the displayed
     * total; zero means no balance is used.
     */
    private var intPutUseMoney = 0.0

    /**
     * Stored only when the order goes to an external pay channel, so that onPayResult can open its
     * detail page.
     */
    private var mOrderReturn: OrderReturn? = null

    /**
     * Replaces the default sheet with FixHeightBottomSheetDialog in the custom theme, and
     * context!! requires the fragment to be attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(
            context!!,
            R.style.CustomBottomSheetDialogTheme
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens before any early dismiss below and is undone in onDestroy.
        EventBus.getDefault().register(this)
        val trans = arguments?.getSerializable("KEY_ATTACH") as? Trans
        // Bundle.getInt returns 0 when the key is missing but arguments exist, so the fallback of
        // 1 applies only when arguments is null.
        buyCounts = arguments?.getInt("KEY_OTHER") ?: 1
        // If the argument is missing or is not a Trans, the dialog dismisses itself instead of
        // initializing detail.
        detail = trans ?: return dismiss()
        errorHandler =
            ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager =
            ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.moli_dialog_buy2, container, false)
    }

    /**
     * false selects Alipay and true selects WeChat Pay; updatePayType reads it for the UI and
     * createOrder reads it to pick the signing call.
     */
    private var weChatPayType = false

    // 调微信支付
    private val mWeChatPayEntry: WeChatPayEntry by lazy { WeChatPayEntry.getInstance() }
    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.moli_buy_title).text = detail.name
        view.findViewById<TextView>(R.id.moli_buy_count).text = buyCounts.toString()
        // Tapping the payment row swaps the info panel for the payment-method panel and shows the
        // close icon, and the close handler below reverses each of these four changes.
        view.findViewById<LinearLayout>(R.id.proto_order_pay_select_layout).setOnClickListener {
            view.findViewById<ImageView>(R.id.moli_buy_close).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.moli_buy_info_layout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.moli_buy_pay_layout).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.moli_buy_title).text = getString(R.string.select_payment_method)
        }
        view.findViewById<ImageView>(R.id.moli_buy_close).setOnClickListener {
            view.findViewById<ImageView>(R.id.moli_buy_close).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.moli_buy_info_layout).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.moli_buy_pay_layout).visibility = View.GONE
            view.findViewById<TextView>(R.id.moli_buy_title).text = detail.name
        }
        // 支付宝
        view.findViewById<RelativeLayout>(R.id.proto_order_pay_ali_layout).setOnClickListener {
            weChatPayType = false
            updatePayType()
        }
        // 微信
        view.findViewById<RelativeLayout>(R.id.proto_order_pay_wechat_layout).setOnClickListener {
            weChatPayType = true
            updatePayType()
        }
        view.findViewById<TextView>(R.id.moli_buy_buy).setOnClickListener {
            createOrder()
        }
        view.findViewById<SwitchView>(R.id.proto_order_money_checkbox).onStateChangedListener =
            this
        // request is asynchronous, so updatePayType runs at once and the default Alipay selection
        // shows before any data arrives.
        request()
        updatePayType()
    }

    @SuppressLint("CheckResult")
    private fun request() {
        val params = LinkedHashMap<String, Any>()
        params["buyCounts"] = buyCounts
        // detail.id must be non-null here or the !! throws before any request is sent.
        params["pId"] = detail.id!!
        val couponAmount =
            repositoryManager!!.obtainRetrofitService(CommonService::class.java)
                .couponAmount(params).map { it.result }
        val money =
            repositoryManager!!.obtainRetrofitService(UserService::class.java)
                .getMoney().map { it.result }
        // merge emits each result as it arrives, in either order. onNext sorts the results by type
        // and calls updateCouponMoney only once both fields are set, and again on any later
        // emission.
        Observable.merge(couponAmount, money)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                override fun onNext(any: Any) {
                    super.onNext(any)
                    if (any is UserInfo) {
                        mUserInfo = any
                    } else if (any is CouponAmount) {
                        mCouponAmount = any
                    }
                    if (mUserInfo != null && mCouponAmount != null) {
                        updateCouponMoney()
                    }
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun createOrder() {
        // Without a product id no order is created.
        val pId = detail.id ?: return
        // Sends the balance amount as it stands at tap time; later switch changes do not alter an
        // order already submitted.
        repositoryManager!!.obtainRetrofitService(ProductService::class.java)
            .luckMKTrans(pId, intPutUseMoney)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ProgressSubscriber<OrderReturn>(activity, errorHandler) {
                override fun onNext(orderReturn: OrderReturn) {
                    super.onNext(orderReturn)
                    // goPay == 1 routes the order to the selected external channel. Any other
                    // value is treated as settled: it is tracked as balancepay and closes the
                    // flow.
                    if (orderReturn.goPay == 1) {
                        mOrderReturn = orderReturn
                        // Called on the WeChat entry before either channel is signed, even when
                        // Alipay is selected.
                        WeChatPayEntry.getInstance().notifyResult(-9876, "")
                        if (weChatPayType) {
                            // Each channel first has the server sign the order id. The resulting
                            // pay model or sign string goes to wxPay or aliPay, and the outcome
                            // comes back through onPayResult.
                            repositoryManager!!.obtainRetrofitService(UserService::class.java)
                                .weSign(orderReturn.id, 0).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { it.result }
                                .subscribe(object :
                                    ErrorHandleSubscriber<WeChatPayModel>(errorHandler) {
                                    override fun onNext(payModel: WeChatPayModel) {
                                        wxPay(payModel)
                                    }
                                })
                        } else {
                            repositoryManager!!.obtainRetrofitService(UserService::class.java)
                                .aLiSign(orderReturn.id, 0).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { it.result }
                                .subscribe(object : ErrorHandleSubscriber<String>(errorHandler) {
                                    override fun onNext(sign: String) {
                                        aliPay(sign)
                                    }
                                })
                        }
                    } else {
                        ARouter.getInstance()
                            .build("/PAGE/order/detail")
                            .withString("KEY_ID", orderReturn.id)
                            .navigation(
                                context,
                                LoginNavigationCallbackImpl()
                            )
                        // Posts the "123" event and then finishes the host activity as well as the
                        // dialog, as onPayResult also does.
                        EventBus.getDefault().post("123", "123")
                        Tracking.setPayment(
                            orderReturn.id,
                            "balancepay",
                            "CNY",
                            orderReturn.payMoney
                        )
                        activity?.finish()
                        dismiss()
                    }
                }

                override fun onError(e: Throwable) {
                    if (e is ServiceException) {
                        // Code 406 shows the insufficient-balance dialog, whose confirm button
                        // opens the recharge page. Calling onComplete and returning skips the
                        // default error handling for this case only.
                        if (e.code == "406") {
                            MessageDialog.Builder(activity)
                                .setMessage(R.string.insufficient_balance)
                                .setListener(object : MessageDialog.OnListener {
                                    override fun onConfirm(dialog: BaseDialog?) {
                                        ARouter.getInstance()
                                            .build("/PAGE/base/recharge")
                                            .navigation(
                                                activity,
                                                LoginNavigationCallbackImpl()
                                            )
                                    }
                                }).show()
                            super.onComplete()
                            return
                        }
                    }
                    super.onError(e)
                }
            })
    }

    /**
     * Requires mCouponAmount and mUserInfo to be loaded, which request ensures, and refreshes the
     * coupon text, the balance line and the amount applied.
     */
    internal fun updateCouponMoney() {
        // Values pass through toString before BigDecimal, so the decimal text is used instead of
        // the binary double; for example presentPrice 10.0, buyCounts 3 and discountAmount 5.0
        // give 25.0.
        val totalMoney =
            BigDecimal(detail.presentPrice.toString()).multiply(BigDecimal(buyCounts)).subtract(
                BigDecimal((mCouponAmount?.discountAmount ?: 0.0).toString())
            )
        // When discountAmount is null, the no-coupon text appears in black and the coupon icon is
        // hidden.
        if (mCouponAmount!!.discountAmount != null) {
            requireView().findViewById<TextView>(R.id.bounty_order_coupon).text =
                "-¥${mCouponAmount!!.discountAmount}"
            requireView().findViewById<TextView>(R.id.bounty_order_coupon)
                .setTextColor(resources.getColor(R.color.custom_red))
            requireView().findViewById<ImageView>(R.id.bounty_order_coupon_image).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.bounty_order_coupon).text = "无可用"
            requireView().findViewById<TextView>(R.id.bounty_order_coupon)
                .setTextColor(resources.getColor(R.color.custom_black))
            requireView().findViewById<ImageView>(R.id.bounty_order_coupon_image).visibility =
                View.GONE
        }
        requireView().findViewById<TextView>(R.id.proto_order_money_total).text =
            resources.getString(
                R.string.left_money,
                mUserInfo?.money?.toString()?.removeZero() ?: "0.0"
            )
        // The first run turns the switch on through toggleToOn, which on a promotion channel waits
        // for the user's confirmation first.
        if (!moneyCheckBoxOpened) {
            moneyCheckBoxOpened = true
            toggleToOn(requireView().findViewById(R.id.proto_order_money_checkbox))
        } else {
            // The amount never exceeds the frozen money (or the balance when there is none), the
            // total, or its current value; for example balance 40.0, total 25.0 and current 30.0
            // give 25.0.
            intPutUseMoney =  minOf(
                mCouponAmount?.frozenMoney ?: mUserInfo!!.money!!,
                totalMoney.toDouble(),
                intPutUseMoney
            )
            onMoneyEvent(intPutUseMoney.toString())
        }

    }

    /**
     * Selection on the two rows is mutually exclusive, and the summary row's name and icon follow
     * the same flag.
     */
    private fun updatePayType() {
        requireView().findViewById<RelativeLayout>(R.id.proto_order_pay_ali_layout).isSelected =
            !weChatPayType
        requireView().findViewById<RelativeLayout>(R.id.proto_order_pay_wechat_layout).isSelected =
            weChatPayType
        requireView().findViewById<TextView>(R.id.proto_order_pay_select_name).text =
            if (weChatPayType) getString(R.string.wechat_pay) else getString(R.string.zhifubao)
        requireView().findViewById<ImageView>(R.id.proto_order_pay_select_icon)
            .setImageResource(if (weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu)
    }

    /**
     * On a channel whose name starts with promotion, the switch turns on only after the user
     * confirms a message dialog, and cancel turns it back off. Both paths then compute the same
     * amount.
     */
    override fun toggleToOn(view: SwitchView) {
        val channel = CommonUtils.getChannel(context)
        if (channel != null && channel.startsWith("promotion")) {
            MessageDialog.Builder(activity)
                .setMessage("欧气赏回收金额将退回到余额中")
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        view.isOpened = true
                        val userInfo = mUserInfo ?: return
                        val totalMoney =
                            BigDecimal(detail.presentPrice.toString()).multiply(BigDecimal(buyCounts)).subtract(
                                BigDecimal((mCouponAmount?.discountAmount ?: 0.0).toString())
                            )


                        view.isOpened = true
                        // Uses frozenMoney when present, otherwise the balance, otherwise 0.0,
                        // capped at the total; with total 25.0, a balance of 12.5 gives 12.5 and a
                        // balance of 40.0 gives 25.0.
                        intPutUseMoney = minOf(
                            mCouponAmount?.frozenMoney ?: userInfo.money ?: 0.0,
                            totalMoney.toDouble()
                        )
                        onMoneyEvent(intPutUseMoney.toString())
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                        view.isOpened = false
                    }
                }).show()
        } else {
            view.isOpened = true
            // If the balance has not loaded yet, the switch shows on but no amount is applied
            // until the first updateCouponMoney run calls this method again.
            val userInfo = mUserInfo ?: return
            val totalMoney =
                BigDecimal(detail.presentPrice.toString()).multiply(BigDecimal(buyCounts)).subtract(
                    BigDecimal((mCouponAmount?.discountAmount ?: 0.0).toString())
                )


            view.isOpened = true
            intPutUseMoney = minOf(
                mCouponAmount?.frozenMoney ?: userInfo.money ?: 0.0,
                totalMoney.toDouble()
            )
            onMoneyEvent(intPutUseMoney.toString())
        }
    }

    override fun toggleToOff(view: SwitchView) {
        // A coupon with frozenMoney forces the switch back on and shows a toast instead of
        // clearing the amount.
        if (mCouponAmount != null && mCouponAmount?.frozenMoney != null) {
            showToast(R.string.amount_confirmed_cannot_modified)
            view.isOpened = true
            return
        }
        view.isOpened = false
        // Resetting to zero makes createOrder send no balance, and the price line shows the full
        // total after the discount.
        intPutUseMoney = 0.0
        requireView().findViewById<FontTextView>(R.id.bounty_order_price2).text =
            "¥${BigDecimal((detail.presentPrice ?: 0.0).toString()).multiply(BigDecimal(buyCounts)).subtract(BigDecimal(((mCouponAmount?.discountAmount ?: 0.0).toString())))}"
        requireView().findViewById<TextView>(R.id.proto_order_money_used).text = ""
    }

    /**
     * Also reachable through the money_result tag on the event bus, which passes the amount as a
     * string that must parse as a double.
     */
    @Subscriber(tag = "money_result")
    fun onMoneyEvent(event: String) {
        intPutUseMoney = event.toDouble()
        val totalMoney =
            BigDecimal((detail.presentPrice ?: 0.0).toString()).multiply(BigDecimal(buyCounts)).subtract(
                BigDecimal((mCouponAmount?.discountAmount ?: 0.0).toString())
            )
        requireView().findViewById<TextView>(R.id.proto_order_money_used).text =
            Html.fromHtml(getString(R.string.use_balance) + "¥$event")
        // The remaining price is floored at 0.0; with a total of 25.0, applying 12.5 shows ¥12.5
        // and applying 30.0 shows ¥0.0.
        requireView().findViewById<FontTextView>(R.id.bounty_order_price2).text =
            "¥${
                maxOf(
                    0.0,
                    (totalMoney.subtract(BigDecimal(intPutUseMoney.toString())).toDouble())
                )
            }"
    }

    /**
     * Registers this fragment as the listener before paying, so that onPayResult receives the
     * outcome.
     */
    private fun wxPay(model: WeChatPayModel) {
        mWeChatPayEntry.setModel(model)
        mWeChatPayEntry.registerListener(this)
        mWeChatPayEntry.setActivity(activity)
        mWeChatPayEntry.pay()
    }

    // 支付宝
    private val mAliPayEntry: AliPayEntry by lazy { AliPayEntry.getInstance() }

    private fun aliPay(info: String) {
        mAliPayEntry.setModel(info)
        mAliPayEntry.registerListener(this)
        mAliPayEntry.setActivity(activity)
        mAliPayEntry.pay()
    }

    /**
     * Runs for any type or errCode value. It unregisters from both entries, opens the order detail
     * when an order was stored, posts the "123" event and closes both the dialog and the activity.
     */
    override fun onPayResult(type: Int, errCode: Int, result: String) {
        mAliPayEntry.unregisterListener(this)
        mWeChatPayEntry.unregisterListener(this)
        mOrderReturn?.let {
            ARouter.getInstance()
                .build("/PAGE/order/detail")
                .withString("KEY_ID", it.id)
                .navigation(
                    context,
                    LoginNavigationCallbackImpl()
                )
        }
        EventBus.getDefault().post("123", "123")
        activity?.finish()
        dismiss()
    }
}
