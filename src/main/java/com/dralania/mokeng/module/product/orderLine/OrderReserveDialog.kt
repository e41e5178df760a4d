/*
 * Runs a bottom sheet for reserving one product SKU by paying a deposit, which can be reduced by a
 * coupon discount and partly paid from the account balance. The arguments carry the product, SKU,
 * quantity and VIP flag: onCreate reads them, and onViewCreated fills the sheet through initView,
 * which starts the coupon request, then fetches the balance. Both responses call toggleToOn, which
 * does nothing until the coupon result is stored, so the balance deduction gets computed once both
 * have arrived, in either order. The confirm button checks the phone and the agreement switch,
 * then submit posts the order and either opens the payment dialog or reports success.
 */
package com.dralania.mokeng.module.product.orderLine

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import ch.ielse.view.SwitchView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.integration.cache.Cache
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.luck.picture.lib.entity.LocalMedia
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.PaySuccessEvent
import com.dralania.mokeng.app.event.RefreshHomeEvent
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.CommonAlertDialog
import com.dralania.mokeng.widget.ReduceDetailDialog
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.reyun.tracking.sdk.Tracking
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.math.BigDecimal
import java.util.Locale

/**
 * Acts as its own click listener and switch-state listener, so every view wired in onViewCreated
 * and both switches share the handlers below.
 */
class OrderReserveDialog : BottomSheetDialogFragment(), View.OnClickListener, SwitchView.OnStateChangedListener {

    companion object {
        /**
         * The values are read back in onCreate by the same four keys, and the product and SKU come
         * back through getSerializable.
         */
        fun newInstance(productDetail: ProductDetail?, sku: ProductDetail.SkuBeanX.SkuBean?, quantity: Int, useVip: Boolean) =
            OrderReserveDialog().apply {
                arguments = bundleOf(Pair("KEY_OBJECT", productDetail), Pair("KEY_TYPE", sku), Pair("KEY_ATTACH", quantity), Pair("KEY_BOOLEAN", useVip))
            }
    }

    /**
     * These lazy delegates read the app component from the fragment's context, so they must first
     * be touched only after the fragment is attached.
     */
    private val errorHandler: RxErrorHandler by lazy {
        ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
    }
    private val cache: Cache<String, Any> by lazy {
        ArmsUtils.obtainAppComponentFromContext(context).extras()
    }
    private val repositoryManager: IRepositoryManager by lazy {
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }
    private var productDetail: ProductDetail? = null
    private var sku: ProductDetail.SkuBeanX.SkuBean? = null
    private var quantity = 0
    private var useVip = false
    /**
     * Balance amount to deduct from the order; toggleToOn sets it to the capped maximum, onEvent
     * overrides it, and toggleToOff resets it to 0.0.
     */
    private var intPutUseMoney = 0.0
    /**
     * Stays null until the coupon response arrives; toggleToOn returns early while it is null.
     */
    private var mCouponAmount: CouponAmount? = null
    /**
     * Stays null until the balance response arrives; the balance editor and the deduction cap both
     * need it.
     */
    private var userInfo: UserInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with the unregister in onDestroy and lets onEvent receive
        // "edit_result" posts.
        EventBus.getDefault().register(this)
        arguments!!.let {
            productDetail = it.getSerializable("KEY_OBJECT") as ProductDetail?
            sku = it.getSerializable("KEY_TYPE") as ProductDetail.SkuBeanX.SkuBean?
            quantity = it.getInt("KEY_ATTACH", -1)
            useVip = it.getBoolean("KEY_BOOLEAN")
        }
        // With any argument missing, the user gets a toast and the sheet is asked to close.
        if (productDetail == null || sku == null || quantity == -1) {
            showToast(this, R.string.params_error)
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_dialog_order_reserve, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before the listeners are wired, and it also starts the coupon request.
        initView()
        requireView().run {
            findViewById<ImageView>(R.id.product_reserve_close).setOnClickListener(this@OrderReserveDialog)
            findViewById<TextView>(R.id.product_reserve_agreement).setOnClickListener(this@OrderReserveDialog)
            findViewById<TextView>(R.id.product_reserve_sure).setOnClickListener(this@OrderReserveDialog)
            findViewById<RelativeLayout>(R.id.product_reserve_coupon_layout).setOnClickListener(this@OrderReserveDialog)
            findViewById<ImageView>(R.id.product_reserve_image).setOnClickListener(this@OrderReserveDialog)
            findViewById<TextView>(R.id.user_money_use).setOnClickListener(this@OrderReserveDialog)
            findViewById<SwitchView>(R.id.user_money_checkbox).setOnStateChangedListener(this@OrderReserveDialog)
            // Until the balance and coupon are loaded, the deduction label shows a zero amount.
            val keng = findViewById<TextView>(R.id.user_money_use)
            keng.text = Html.fromHtml(
                getString(R.string.use_balance) + "<u><font color=\"#E5372A\">¥0.0</font></u>"
            )
        }
        // Fetches the user's balance; the response fills the balance text and tries to switch the
        // deduction on.
        repositoryManager.obtainRetrofitService(UserService::class.java)
            .getMoney()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ProgressSubscriber<UserInfo>(activity, errorHandler) {
                override fun onNext(t: UserInfo) {
                    super.onNext(t)
                    // The dialog may already be closed when the response arrives
                    if (this@OrderReserveDialog.view?.findViewById<TextView>(R.id.user_money) == null) {
                        return
                    }
                    // Stored so the balance editor and toggleToOn can read the balance later.
                    userInfo = t
                    requireView().findViewById<TextView>(R.id.user_money).text = getString(R.string.left_money, t.money.toString())
                    toggleToOn(requireView().findViewById(R.id.user_money_checkbox))
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.ixvavik.oqsl.R.id.product_reserve_close -> {
                dismiss()
            }
            com.ixvavik.oqsl.R.id.product_reserve_agreement -> {
                // Opens the reservation agreement in the in-app web page route.
                ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.shop.example/agreements/reserveAgreement.html").navigation()
            }
            com.ixvavik.oqsl.R.id.product_reserve_image -> {
                if (activity != null) {
                    // The photo browser takes a list, so the single SKU picture is wrapped in a
                    // one-item list and opened at index 0.
                    val list = ArrayList<LocalMedia>()
                    val picture = sku!!.skuPicture
                    val media = LocalMedia()
                    media.path = picture
                    // A picture path ending in "gif", in any case, gets the gif MIME type; other
                    // paths keep the LocalMedia default.
                    if (picture.endsWith("gif", true)) {
                        media.mimeType = "image/gif"
                    }
                    list.add(media)
                    PhotoBrowserActivity.start(activity!!, list, 0)
                }
            }
            com.ixvavik.oqsl.R.id.product_reserve_sure -> {
                // A remind phone number is required before an order can be placed.
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.product_reserve_phone).text.toString())) {
                    showToast(this@OrderReserveDialog, R.string.fill_in_phone_number_to_receive_paid_notification)
                    return
                }
                // The agreement switch must be on; initView turns it on when an earlier order was
                // accepted.
                if (!requireView().findViewById<SwitchView>(R.id.product_reserve_switch).isOpened) {
                    showToast(this@OrderReserveDialog, R.string.agree_agreement_first)
                    return
                }
                // Amounts go through BigDecimal built from strings to avoid binary double error;
                // for example reservePrice 19.9 × 3 = 59.7, minus a 10.0 discount gives 49.7, and
                // deducting 49.7 from the balance leaves exactly zero, which takes the
                // confirmation branch.
                val totalPrice = BigDecimal(sku!!.reservePrice.toString()).multiply(BigDecimal.valueOf(quantity.toLong()))
                val couponPrice = totalPrice.subtract(BigDecimal((mCouponAmount?.discountAmount ?: 0.0).toString()))
                // Paying entirely from the balance needs an extra confirmation
                if (couponPrice.subtract(BigDecimal(intPutUseMoney.toString())).compareTo(BigDecimal.ZERO) == 0) {
                    activity?.let {
                        MessageDialog.Builder(it).setMessage(R.string.full_balance_pay_confirm).setConfirm(R.string.confirm_and_pay).setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                submit()
                            }
                        }).show()
                    }
                } else {
                    submit()
                }
            }
            com.ixvavik.oqsl.R.id.product_reserve_coupon_layout -> {
                // The discount breakdown dialog opens only once a coupon result with a discount
                // amount has arrived.
                if (mCouponAmount != null && mCouponAmount?.discountAmount != null) {
                    val dialogReduce = ReduceDetailDialog.newInstance(mCouponAmount!!)
                    dialogReduce.show(fragmentManager!!, "Dialog_Reduce_Detail")
                }
            }
            com.ixvavik.oqsl.R.id.user_money_use -> {
                // Editing the deduction is allowed only while the balance switch is on and the
                // balance has loaded.
                if (requireView().findViewById<SwitchView>(R.id.user_money_checkbox).isOpened && userInfo != null) {
                    // The input cap is the smaller of the balance and reservePrice × quantity minus the coupon discount.
                    // Zero shows as an empty field, and other values go through removeZero.
                    CommonAlertDialog.builder(activity!!).setTitle(getString(R.string.left_money, userInfo!!.money.toString())).setMsg(getString(R.string.fill_in_deduction_amount)).setTitleType(1).setEditModel(true).setEditInputType(
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    ).setEditContent(if (intPutUseMoney == 0.0) "" else removeZero(intPutUseMoney.toString())).setEditMax(
                        minOf(
                            userInfo!!.money,
                            BigDecimal(sku!!.reservePrice.toString()).multiply(BigDecimal.valueOf(quantity.toLong())).subtract(BigDecimal(
                                (mCouponAmount?.discountAmount ?: 0.0).toString()))
                                .toDouble()
                        )
                    ).setPositiveButton(null).build().show()
                }
            }
        }
    }

    /**
     * Posts the order; the request is built when submit is called, so it uses the phone text,
     * switch state and deduction amount at that moment.
     */
    private fun submit() {
        repositoryManager.obtainRetrofitService(OrderService::class.java)
            .orderAdd(mutableMapOf<String, Any>().apply {
                put("pId", productDetail!!.product.id)
                put("skuId", sku!!.id)
                put("buyCounts", quantity)
                // balanceMoney is sent only while the balance switch is on; otherwise no balance
                // is requested.
                if (requireView().findViewById<SwitchView>(R.id.user_money_checkbox).isOpened) {
                    put("balanceMoney", intPutUseMoney)
                }
                put("isVip", if (useVip) 1 else 0)
                // Trimming drops leading and trailing spaces and control characters, since every
                // char up to ' ' counts.
                put("remindMobile", requireView().findViewById<EditText>(R.id.product_reserve_phone).text.toString().trim { it <= ' ' })
                put("source", 4)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ProgressSubscriber<OrderReturn>(activity, errorHandler) {
                override fun onNext(t: OrderReturn) {
                    // Returns without handling the result when the sheet's view is already gone.
                    if (this@OrderReserveDialog.view?.findViewById<SwitchView>(R.id.product_reserve_switch) == null) {
                        return
                    }
                    super.onNext(t)
                    // Remembers that the agreement was accepted and which phone was used, so
                    // initView pre-fills both next time.
                    DataHelper.setIntergerSF(context, "SP_Protocol", 1)
                    DataHelper.setStringSF(context, "SP_Phone", requireView().findViewById<EditText>(R.id.product_reserve_phone).text.toString().trim { it <= ' ' })
                    // Tells the home screen to reload after any successful order.
                    EventBus.getDefault().post(RefreshHomeEvent(), "TAG_Refresh_Home")
                    // goPay equal to 1 means an amount is still due, so the payment dialog takes
                    // over; any other value is treated as already paid, which posts the
                    // pay-success event, shows a toast and records a balance payment for tracking.
                    if (t.goPay == 1) {
                        val dialogFrag = OrderPayDialog.newInstance(t.id, t.orderMoney, false, false, quantity, sku!!.id)
                        dialogFrag.show(fragmentManager!!, "Order_Pay")
                    } else {
                        EventBus.getDefault().post(PaySuccessEvent(t.id, false, false, quantity, sku!!.id), "TAG_Pay")
                        showToast(this@OrderReserveDialog, R.string.pay_success)
                        Tracking.setPayment(t.id, "balancepay", "CNY", t.payMoney)
                    }
                    // The sheet closes in both branches.
                    dismiss()
                }
            })
    }

    /**
     * Fills the static parts of the sheet from the SKU and quantity, then pre-fills the agreement
     * switch and phone, and finally starts the coupon request.
     */
    fun initView() {
        GlideArms.with(context!!).load(sku!!.skuPicture).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(requireView().findViewById<ImageView>(R.id.product_reserve_image))
        // These are plain double products shown with two decimals; for example 19.9 × 3 shows as
        // 59.70.
        val price = sku!!.reservePrice * quantity
        val supplementTotal = sku!!.supplementPrice * quantity
        requireView().findViewById<TextView>(R.id.product_reserve_price).text = String.format(Locale.getDefault(), "%.2f", sku!!.reservePrice)
        requireView().findViewById<TextView>(R.id.product_reserve_count).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.product_reserve_count).text = String.format(Locale.getDefault(), "x%d", quantity)
        requireView().findViewById<TextView>(R.id.product_reserve_pay).text = String.format(Locale.getDefault(), getString(R.string.pay_deposit) + "¥%.2f", price)
        requireView().findViewById<TextView>(R.id.product_reserve_pay_left).text = String.format(Locale.getDefault(), getString(R.string.pay_supplement) + "¥%.2f", supplementTotal)
        if (DataHelper.getIntergerSF(context, "SP_Protocol") == 1) {
            requireView().findViewById<SwitchView>(R.id.product_reserve_switch).isOpened = true
        }
        // A phone saved by an earlier order takes priority; otherwise the mobile of the cached
        // user info is used when present.
        val phoneSP = DataHelper.getStringSF(context, "SP_Phone")
        if(!TextUtils.isEmpty(phoneSP)){
            requireView().findViewById<EditText>(R.id.product_reserve_phone).setText(phoneSP)
        }else {
            val userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
            if (userInfo != null) {
                requireView().findViewById<EditText>(R.id.product_reserve_phone).setText(userInfo.mobile)
            }
        }
        requireView().findViewById<TextView>(R.id.product_stock).text = String.format(Locale.getDefault(), getString(R.string.inventory) + "：%d", sku!!.availableStock)
        getAmount()
    }

    /**
     * Asks for the coupon discount for this product, SKU and quantity.
     */
    private fun getAmount() {
        val params = HashMap<String, Any>()
        params["buyCounts"] = quantity
        params["pId"] = productDetail!!.product.id
        params["skuId"] = sku!!.id
        repositoryManager.obtainRetrofitService(CommonService::class.java)
            .couponAmount(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ProgressSubscriber<CouponAmount>(activity, errorHandler) {
                override fun onNext(t: CouponAmount) {
                    if (this@OrderReserveDialog.view?.findViewById<SwitchView>(R.id.product_reserve_switch) == null) {
                        return
                    }
                    super.onNext(t)
                    mCouponAmount = t
                    // A null discountAmount means no coupon applies, so the text is blanked and
                    // the detail icon hidden.
                    if (t.discountAmount != null) {
                        requireView().findViewById<TextView>(R.id.product_reserve_coupon).text = "-¥" + t.discountAmount
                        requireView().findViewById<ImageView>(R.id.product_reserve_coupon_detail).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.product_reserve_coupon).text = ""
                        requireView().findViewById<ImageView>(R.id.product_reserve_coupon_detail).visibility = View.GONE
                    }
                    // The coupon result is now set, so this can turn the balance switch on and
                    // compute the deduction if the balance has arrived.
                    toggleToOn(requireView().findViewById(R.id.user_money_checkbox))
                }
            })
    }

    @Subscriber(tag = "edit_result")
    fun onEvent(result: String) {
        intPutUseMoney = result.toDouble()
        // The label shows the posted string as received, not the parsed double.
        requireView().findViewById<TextView>(R.id.user_money_use).text = Html.fromHtml(
            getString(R.string.use_balance) + "<u><font color=\"#E5372A\">¥" + result + "</font></u>"
        )
    }

    /**
     * Before the coupon result arrives, this returns without opening the switch. Otherwise it
     * opens the switch and, once the balance is known, deducts the smaller of the balance and the
     * order total after the discount; for example a balance of 30 against 59.7 − 10 = 49.7 gives
     * 30, and a balance of 80 gives 49.7.
     */
    override fun toggleToOn(view: SwitchView) {
        if (mCouponAmount == null) {
            return
        }
        view.isOpened = true
        if (userInfo != null) {
            intPutUseMoney = minOf(
                userInfo!!.money,
                BigDecimal(sku!!.reservePrice.toString()).multiply(BigDecimal.valueOf(quantity.toLong())).subtract(BigDecimal(
                    (mCouponAmount?.discountAmount ?: 0.0).toString()))
                    .toDouble()
            )
            requireView().findViewById<TextView>(R.id.user_money_use).text = Html.fromHtml(
                getString(R.string.use_balance) + "<u><font color=\"#E5372A\">¥" + intPutUseMoney + "</font></u>"
            )
        }
    }

    /**
     * Clears the deduction and shows the label without an amount; submit then leaves balanceMoney
     * out because the switch is off.
     */
    override fun toggleToOff(view: SwitchView) {
        view.isOpened = false
        intPutUseMoney = 0.0
        requireView().findViewById<TextView>(R.id.user_money_use).text = getString(R.string.use_balance)
    }
}
