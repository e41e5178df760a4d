/*
 * A bottom-sheet purchase dialog that takes a product id, a title, a unit price and
 * comma-separated pit ids from its arguments, and places an order for them. The amount due is the
 * price times the item count, minus a coupon discount, minus an optional part paid from the
 * account balance. When the view is created, coupon and balance data are requested in parallel;
 * only after both have arrived does updateCouponMoney fill the coupon row and switch the balance
 * toggle on, which sets intPutUseMoney through onMoneyEvent. The buy button does nothing until
 * that first run. If the server then asks for payment, the selected Alipay or WeChat entry is
 * started with this dialog as listener; success, whether direct or through onPayResult, posts the
 * count on the event bus and dismisses.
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
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.OrderReturn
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
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import kotlin.math.max
import kotlin.math.min

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Acts as its own balance-switch listener and payment-result listener, so this instance registers
 * both with the SwitchView and with whichever pay entry is used.
 */
class MoLiBuyDialog3 : BottomSheetDialogFragment(), SwitchView.OnStateChangedListener, OnPayListener {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the project's fixed-height bottom sheet with the custom theme; context!! requires
        // the fragment to be attached when the dialog is built.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    /**
     * Set in onCreate from the argument keys written by newInstance; a missing key becomes an
     * empty string.
     */
    lateinit var pId: String
    lateinit var name: String
    /**
     * Unit price as decimal text; every amount calculation wraps it in BigDecimal, so it must
     * parse as a number.
     */
    lateinit var price: String
    lateinit var pitIds: String
    /**
     * Number of items bought, derived in onCreate from pitIds and also sent with the coupon
     * request and posted on success.
     */
    var buyCounts = 1

    var errorHandler: RxErrorHandler? = null
    var repositoryManager: IRepositoryManager? = null

    /**
     * Coupon response holding discountAmount and an optional frozenMoney; null until request()
     * delivers it.
     */
    var mCouponAmount: CouponAmount? = null
    private var mUserInfo: UserInfo? = null
    /**
     * Becomes true on the first updateCouponMoney run; until then buy clicks are ignored, and
     * afterwards updateCouponMoney clamps the balance instead of toggling on again.
     */
    var moneyCheckBoxOpened: Boolean = false
    /**
     * Balance portion applied to the order; set by the toggle handlers and onMoneyEvent, reset to
     * 0.0 when the switch is turned off, and sent to luckAddOrder1.
     */
    var intPutUseMoney: Double = 0.0
    /**
     * false selects Alipay, which is therefore the default; true selects WeChat Pay.
     */
    var weChatPayType: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime and unregistered in onDestroy, so
        // onMoneyEvent can receive events tagged money_result.
        EventBus.getDefault().register(this)
        pId = arguments?.getString("KEY_ID") ?: ""
        name = arguments?.getString("KEY_NAME") ?: ""
        price = arguments?.getString("KEY_ATTACH") ?: ""
        pitIds = arguments?.getString("KEY_OTHER") ?: ""
        // Without a product id nothing can be ordered, so the dialog dismisses and skips obtaining
        // the error handler and repository manager.
        if (pId.isEmpty()) {
            dismiss()
            return
        }
        // Count is the number of comma-separated entries: "a,b,c" gives 3, while "a" or an empty
        // string gives 1.
        buyCounts = if (pitIds.contains(",")) {
            pitIds.split(",").size
        } else {
            1
        }
        // request and createOrder dereference repositoryManager with !!, so they rely on this line
        // having run.
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.moli_dialog_buy2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.moli_buy_title).text = name
        requireView().findViewById<TextView>(R.id.moli_buy_count).text = buyCounts.toString()
        // Switches to the payment-method panel: shows the close icon, hides the info panel and
        // retitles the sheet; the close handler below reverses each change and restores the
        // product name.
        requireView().findViewById<LinearLayout>(R.id.proto_order_pay_select_layout)
            .setOnClickListener {
                requireView().findViewById<ImageView>(R.id.moli_buy_close).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.moli_buy_info_layout).visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.moli_buy_pay_layout).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.moli_buy_title).text = getString(R.string.select_payment_method)
            }

        requireView().findViewById<ImageView>(R.id.moli_buy_close).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.moli_buy_close).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.moli_buy_info_layout).visibility =
                View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.moli_buy_pay_layout).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.moli_buy_title).text = name
        }

        // The payment rows only set weChatPayType and refresh the selection; the choice is read
        // later in createOrder.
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

        requireView().findViewById<TextView>(R.id.moli_buy_buy)
            .setOnClickListener {
                // Ignored until updateCouponMoney has set this flag, that is until coupon and
                // balance data have both arrived.
                if (!moneyCheckBoxOpened) return@setOnClickListener
                // Cash still due: price × count − discount − balance used. Example: price 10,
                // count 3, discount 5, balance 25 gives 30 − 5 − 25 = 0, so a confirmation dialog
                // appears before paying wholly from balance. Doubles pass through toString so
                // BigDecimal gets their decimal text, not their binary value.
                val amount = BigDecimal(price).multiply(BigDecimal(buyCounts)).subtract(BigDecimal((mCouponAmount?.discountAmount ?: 0.0).toString())).subtract(BigDecimal(
                    intPutUseMoney.toString()
                ))
                // compareTo ignores scale, so 0.00 and 0 both count as zero here.
                if (amount.compareTo(BigDecimal.ZERO) == 0) {
                    MessageDialog.Builder(activity).setMessage(R.string.full_balance_pay_confirm)
                        .setConfirm(R.string.confirm_and_pay)
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                createOrder()
                            }
                        }).show()
                } else {
                    createOrder()
                }
            }

        requireView().findViewById<SwitchView>(R.id.proto_order_money_checkbox)
            .setOnStateChangedListener(this)

        // Loading starts first; updatePayType then marks Alipay selected because weChatPayType
        // starts false.
        request()
        updatePayType()
    }

    /**
     * Builds the coupon request from count and product id, merges it with the balance request, and
     * handles both results in a single subscriber on the main thread.
     */
    private fun request() {
        val commonService = repositoryManager!!.obtainRetrofitService(CommonService::class.java)
        val userService = repositoryManager!!.obtainRetrofitService(UserService::class.java)
        val requestParams = mutableMapOf<String, Any>()
        requestParams["buyCounts"] = buyCounts
        requestParams["pId"] = pId
        val couponAmountRequest =
            commonService.couponAmount(requestParams).map { it.result }
        val moneyRequest = userService.getMoney().map { it.result }
        // merge emits results in arrival order, so onNext tells them apart by type; an error in
        // either request ends the merged stream.
        Observable.merge(couponAmountRequest, moneyRequest).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                override fun onNext(t: Any) {
                    super.onNext(t)
                    if (t is UserInfo) {
                        mUserInfo = t
                    } else if (t is CouponAmount) {
                        mCouponAmount = t
                    }
                    // Waits until both fields are filled before updating the UI, whichever
                    // response arrives last.
                    if (mUserInfo != null && mCouponAmount != null) {
                        updateCouponMoney()
                    }
                }
            })
    }

    /**
     * Sends product id, pit ids and the balance portion; the returned goPay decides whether an
     * external payment must follow.
     */
    private fun createOrder() {
        repositoryManager!!.obtainRetrofitService(OrderService::class.java)
            .luckAddOrder1(pId, pitIds, intPutUseMoney)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ProgressSubscriber<OrderReturn>(activity, errorHandler) {
                override fun onNext(t: OrderReturn) {
                    super.onNext(t)
                    // goPay 1 keeps the order and fetches signed payment data for the selected
                    // method using the order id; any other value is treated as already paid, so
                    // the count is posted under the nibitree tag and the dialog closes.
                    if (t.goPay == 1) {
                        mOrderReturn = t
                        WeChatPayEntry.getInstance().notifyResult(-9876, "")
                        if (weChatPayType) {
                            repositoryManager!!.obtainRetrofitService(UserService::class.java)
                                .weSign(t.id, 7)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { it.result }
                                .subscribe(object : ErrorHandleSubscriber<WeChatPayModel>(errorHandler) {
                                    override fun onNext(t: WeChatPayModel) {
                                        wxPay(t)
                                    }
                                })
                        } else {
                            repositoryManager!!.obtainRetrofitService(UserService::class.java)
                                .aLiSign(t.id, 7)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { it.result }
                                .subscribe(object : ErrorHandleSubscriber<String>(errorHandler) {
                                    override fun onNext(t: String) {
                                        aliPay(t)
                                    }
                                })
                        }
                    } else {
                        EventBus.getDefault().post(buyCounts.toString(), "nibitree")
                        dismiss()
                    }
                }

                override fun onError(t: Throwable) {
                    // A ServiceException with code 406 shows the insufficient_balance dialog,
                    // whose confirm opens the recharge route; super.onComplete() is called instead
                    // of the parent onError for this case.
                    if (t is ServiceException && t.code == "406") {
                        MessageDialog.Builder(this@MoLiBuyDialog3.activity)
                            .setMessage(R.string.insufficient_balance)
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?) {
                                    ARouter.getInstance().build("/PAGE/base/recharge").navigation(this@MoLiBuyDialog3.activity, LoginNavigationCallbackImpl())
                                }
                            }).show()
                        super.onComplete()
                        return
                    }
                    super.onError(t)
                }
            })
    }

    /**
     * Runs once both responses are present: shows the discount or a no-coupon text, shows the
     * balance, then either turns the balance toggle on (first run) or clamps the balance already
     * chosen.
     */
    fun updateCouponMoney() {
        // Discounted total before balance: price 10, count 3, discount 5 gives 25.
        val couponPrice = BigDecimal(price).multiply(BigDecimal(buyCounts)).subtract(BigDecimal((mCouponAmount?.discountAmount ?: 0.0).toString()))
        // The !! relies on the caller having checked that mCouponAmount is set.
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
        if (!moneyCheckBoxOpened) {
            moneyCheckBoxOpened = true
            toggleToOn(requireView().findViewById(R.id.proto_order_money_checkbox))
        } else {
            // A server-sent frozenMoney replaces the full balance as the ceiling. Example:
            // frozenMoney 8, couponPrice 25, current 12 gives min(min(8, 25), 12) = 8.
            val frozenMoney =
                mCouponAmount?.frozenMoney ?: mUserInfo!!.money
            intPutUseMoney = min(
                min(frozenMoney, couponPrice.toDouble()),
                intPutUseMoney
            )
            // Refreshes the used-balance line and final price so they match the clamped value.
            onMoneyEvent(intPutUseMoney.toString())
        }
    }

    /**
     * Mirrors weChatPayType into both row selections, the selected method name and its icon.
     */
    private fun updatePayType() {
        requireView().findViewById<RelativeLayout>(R.id.proto_order_pay_ali_layout).isSelected =
            !weChatPayType
        requireView().findViewById<RelativeLayout>(R.id.proto_order_pay_wechat_layout).isSelected =
            weChatPayType
        requireView().findViewById<TextView>(R.id.proto_order_pay_select_name).text =
            getString(if (weChatPayType) R.string.wechat_pay else R.string.zhifubao)
        requireView().findViewById<ImageView>(R.id.proto_order_pay_select_icon).setImageResource(
            if (weChatPayType) R.mipmap.ic_weixinzhifu else R.mipmap.ic_zhifubaozhifu
        )
    }

    /**
     * For channels starting with "promotion" the switch opens only after the user confirms a
     * message dialog, and cancelling closes it again; otherwise it opens at once. Both paths use
     * min(frozenMoney or full balance, couponPrice), e.g. balance 50 and couponPrice 30 gives 30,
     * then refresh through onMoneyEvent. If mUserInfo is still null the switch opens without
     * changing intPutUseMoney.
     */
    override fun toggleToOn(view: SwitchView) {
        val channel = CommonUtils.getChannel(context)
        if (channel != null && channel.startsWith("promotion")) {
            MessageDialog.Builder(activity).setMessage("欧气赏回收金额将退回到余额中")
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        view.isOpened = true
                        mUserInfo?.apply {
                            // price is qualified with the dialog label so it refers to the
                            // dialog's field inside the UserInfo receiver.
                            val couponPrice =
                                BigDecimal(this@MoLiBuyDialog3.price).multiply(BigDecimal(buyCounts)).subtract(
                                    BigDecimal((mCouponAmount?.discountAmount ?: 0.0).toString())
                                )
                            view.isOpened = true
                            intPutUseMoney = min(
                                mCouponAmount?.frozenMoney ?: this.money,
                                couponPrice.toDouble()
                            )
                            onMoneyEvent(intPutUseMoney.toString())
                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        super.onCancel(dialog)
                        view.isOpened = false
                    }
                }).show()
        } else {
            view.isOpened = true
            mUserInfo?.apply {
                val couponPrice = BigDecimal(this@MoLiBuyDialog3.price).multiply(BigDecimal(buyCounts)).subtract(BigDecimal((mCouponAmount?.discountAmount ?: 0.0).toString()))
                view.isOpened = true
                intPutUseMoney =
                    min(
                        mCouponAmount?.frozenMoney ?: this.money,
                        couponPrice.toDouble()
                    )
                onMoneyEvent(intPutUseMoney.toString())
            }
        }
    }

    /**
     * When the coupon response carries frozenMoney the balance portion cannot change, so the
     * switch is forced back open with a toast.
     */
    override fun toggleToOff(view: SwitchView) {
        if (mCouponAmount != null && mCouponAmount!!.frozenMoney != null) {
            showToast(R.string.amount_confirmed_cannot_modified)
            view.isOpened = true
            return
        }
        // Otherwise the balance is cleared, the price shows price × count − discount, and the
        // used-balance text is emptied.
        view.isOpened = false
        intPutUseMoney = 0.0
        requireView().findViewById<FontTextView>(R.id.bounty_order_price2).text = "¥${
            BigDecimal(price).multiply(
                BigDecimal(
                    buyCounts
                )
            ).subtract(BigDecimal((mCouponAmount?.discountAmount ?: 0.0).toString()))
        }"
        requireView().findViewById<TextView>(R.id.proto_order_money_used).text = ""
    }

    /**
     * Receives a decimal string from the event bus under money_result or from direct calls in this
     * class, and parses it into intPutUseMoney, so non-numeric text throws.
     */
    @Subscriber(tag = "money_result")
    fun onMoneyEvent(event: String) {
        intPutUseMoney = event.toDouble()
        val couponPrice = BigDecimal(price).multiply(BigDecimal(buyCounts)).subtract(BigDecimal((mCouponAmount?.discountAmount ?: 0.0).toString()))
        requireView().findViewById<TextView>(R.id.proto_order_money_used).text =
            Html.fromHtml("${getString(R.string.use_balance)}¥$event")
        // Remaining price is floored at zero: couponPrice 30 with event "12.5" shows ¥17.5, with
        // event "40" shows ¥0.0.
        requireView().findViewById<FontTextView>(R.id.bounty_order_price2).text = "¥${
            max(0.0, couponPrice.subtract(BigDecimal(intPutUseMoney.toString())).toDouble())
        }"
    }

    /**
     * Hands the signed model to the shared WeChat entry, registers this dialog for onPayResult and
     * starts payment from the host activity; aliPay does the same with the Alipay entry and a
     * signed string.
     */
    private fun wxPay(weChatPayModel: WeChatPayModel) {
        mWeChatPayEntry.apply {
            model = weChatPayModel
            registerListener(this@MoLiBuyDialog3)
            setActivity(this@MoLiBuyDialog3.activity)
            pay()
        }
    }

    private fun aliPay(signString: String) {
        mAliPayEntry.apply {
            setModel(signString)
            registerListener(this@MoLiBuyDialog3)
            setActivity(this@MoLiBuyDialog3.activity)
            pay()
        }
    }

    /**
     * Order kept in createOrder when an external payment starts.
     */
    private var mOrderReturn: OrderReturn? = null
    /**
     * Both entries are singletons fetched on first use and shared, so listeners must be removed
     * after each result.
     */
    private val mAliPayEntry by lazy { AliPayEntry.getInstance() }
    private val mWeChatPayEntry by lazy { WeChatPayEntry.getInstance() }

    override fun onPayResult(type: Int, errCode: Int, result: String?) {
        // Both entries drop this listener whichever one reported.
        mAliPayEntry.unregisterListener(this)
        mWeChatPayEntry.unregisterListener(this)
        // type 1 is WeChat Pay, type 0 is Alipay
        if (type == 1) {
            // WeChat code 0 closes the dialog like a direct order; -2 and -1 show toasts, and any
            // other code does nothing.
            when (errCode) {
                0 -> {
                    EventBus.getDefault().post(buyCounts.toString(), "nibitree")
                    dismiss()
                }
                -2 -> showToast(R.string.wechat_pay_cancel)
                -1 -> showToast(R.string.wechat_pay_failed)
            }
        } else if (type == 0) {
            // 9000 is the only Alipay code treated as success; every other code shows the failure
            // toast.
            if (errCode == 9000) {
                EventBus.getDefault().post(buyCounts.toString(), "nibitree")
                dismiss()
            } else {
                showToast(R.string.ali_pay_failed)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Packs the four values under the keys onCreate reads; the number of comma-separated
         * pitIds entries becomes buyCounts.
         */
        fun newInstance(pId: String, name: String, price: String, pitIds: String): MoLiBuyDialog3 =
            MoLiBuyDialog3().apply {
                arguments = bundleOf(
                    Pair("KEY_ID", pId),
                    Pair("KEY_NAME", name),
                    Pair("KEY_ATTACH", price),
                    Pair("KEY_OTHER", pitIds)
                )
            }
    }
}
