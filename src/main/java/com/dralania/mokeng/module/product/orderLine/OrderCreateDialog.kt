/*
 * Runs a bottom-sheet checkout for one product SKU and quantity. It loads the buyer's addresses,
 * the shipping fee, a coupon quote, the account balance and whether the deposit option is offered,
 * then submits an order and either opens OrderPayDialog or posts a pay-success event. Server calls
 * run on the io scheduler and deliver on the main thread, and several callbacks first check that
 * the view still exists. The selected address, coupon quote, user info and chosen balance amount
 * are shared state that getTotal reads, and every total and balance recalculation goes through it.
 * Results from other screens arrive as tagged EventBus events, so the dialog registers in onCreate
 * and unregisters in onDestroy.
 */
package com.dralania.mokeng.module.product.orderLine

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.InputType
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
import com.jess.arms.integration.cache.Cache
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.constant.OrderType
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.AddressEvent
import com.dralania.mokeng.app.event.EventOrderCreate
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.event.PaySuccessEvent
import com.dralania.mokeng.app.event.RefreshHomeEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.HeightEvaluator
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.SearchPoint
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.ReducePickActivity
import com.dralania.mokeng.widget.CommonAlertDialog
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * Acts as the click listener for every tappable row wired in onViewCreated, and as the state
 * listener for the deposit and balance switches. toggleToOn and toggleToOff are also called
 * directly to re-run the balance logic.
 */
class OrderCreateDialog : BottomSheetDialogFragment(), View.OnClickListener,
    SwitchView.OnStateChangedListener {

    /**
     * These are resolved lazily from the app component because a fragment has no context until it
     * is attached. The first use comes no earlier than onCreate.
     */
    private val errorHandler: RxErrorHandler by lazy {
        ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
    }
    private val repositoryManager: IRepositoryManager by lazy {
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }
    /**
     * Holds app-wide extras. toggleToOn reads the logged-in UserInfo from it under the key built
     * by IntelligentCache.getKeyOfKeep.
     */
    private val cache: Cache<String, Any> by lazy {
        ArmsUtils.obtainAppComponentFromContext(context).extras()
    }
    /**
     * Product, SKU and quantity come from the arguments written by newInstance. Later methods
     * dereference them with !! once onCreate has checked them.
     */
    private var productDetail: ProductDetail? = null
    private var sku: ProductDetail.SkuBeanX.SkuBean? = null
    /**
     * The address the order ships to. Null shows the new-address row and blocks submit unless the
     * deposit switch is on.
     */
    private var addressInfo: AddressInfo? = null
    private var quantity: Int = 0

    /**
     * The last address list from the server. onClick uses its emptiness to choose between the
     * new-address page and the picker.
     */
    private var mAddressInfoList: List<AddressInfo>? = null
    /**
     * The coupon quote for this SKU and quantity. Its discountAmount feeds getTotal, and while it
     * is null the balance switch refuses to open.
     */
    private var mCouponAmount: CouponAmount? = null
    /**
     * Balance info from getMoney. Its money caps the balance amount that can be applied.
     */
    private var mUserInfo: UserInfo? = null
    /**
     * The balance amount to deduct, where 0 means none. It is sent as balanceMoney only while the
     * balance switch is open.
     */
    private var intPutUseMoney: Double = 0.toDouble()

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        productDetail = arguments!!.getSerializable("KEY_OBJECT") as ProductDetail?
        sku = arguments!!.getSerializable("KEY_TYPE") as ProductDetail.SkuBeanX.SkuBean?
        quantity = arguments!!.getInt("KEY_ATTACH", -1)
        if (productDetail == null || sku == null || quantity == -1) {
            showToast(R.string.params_error)
            // Returning here skips getDefault, so no address request starts for a dialog with bad
            // arguments.
            dismiss()
            return
        }
        // Starts the address load early. Its callback drops the result if the view does not exist.
        getDefault()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Replaces the default bottom-sheet dialog with FixHeightBottomSheetDialog using the
        // custom theme.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.widget_dialog_order_create, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.order_create_close).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.order_create_new_address)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.order_create_address_layout)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.order_create_remark).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.order_create_submit).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.product_reserve_coupon_layout)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.user_money_use).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.proto_order_deposit_question)
            .setOnClickListener(this)
        requireView().findViewById<SwitchView>(R.id.proto_order_deposit_checkbox)
            .setOnStateChangedListener(this)
        requireView().findViewById<SwitchView>(R.id.user_money_checkbox)
            .setOnStateChangedListener(this)

        // Shows the balance label with a zero placeholder until onEvent applies an amount.
        requireView().findViewById<TextView>(R.id.user_money_use).text = Html.fromHtml(
            "${getString(R.string.use_balance)}<u><font color=\"#FED218\">¥0.0</font></u>"
        )
        // Fetches the account balance and then calls toggleToOn for the balance switch. That call
        // only applies an amount once getAmount's coupon quote exists, and getAmount makes the
        // same call in reverse, so whichever response lands second fills in the amount.
        repositoryManager.obtainRetrofitService(UserService::class.java)
            .getMoney()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.getResult() }
            .subscribe(object : ProgressSubscriber<UserInfo>(activity, errorHandler) {
                override fun onNext(t: UserInfo) {
                    super.onNext(t)
                    // Skips the update if the view is gone, for example when the sheet was
                    // dismissed before the response arrived.
                    if (view?.findViewById<TextView>(R.id.user_money) == null) return
                    mUserInfo = t
                    requireView().findViewById<TextView>(R.id.user_money)
                        .text = getString(R.string.left_money, t.money.toString())
                    toggleToOn(requireView().findViewById(R.id.user_money_checkbox))
                }
            })
        // Asks whether the deposit option applies to this product. Only a result of 1 shows the
        // deposit row, and errors are only printed, so the row keeps its layout default.
        repositoryManager.obtainRetrofitService(OrderService::class.java)
            .orderDepositVisible(productDetail!!.product.id, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.getResult() }
            .subscribe(object : ErrorHandleSubscriber<Int>(errorHandler) {
                override fun onNext(t: Int) {
                    requireView().findViewById<RelativeLayout>(R.id.proto_order_deposit_layout)
                        .visibility = if (t == 1) View.VISIBLE else View.GONE
                }

                override fun onError(t: Throwable) {
                    t.printStackTrace()
                }
            })
        // initView fills the labels that depend on the arguments, then getAmount requests the
        // coupon quote.
        initView()
        getAmount()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.order_create_close -> dismiss()
            R.id.order_create_new_address -> {
                // With no addresses on file, this opens the new-address page with request code
                // 6002; otherwise it opens the picker with 6003. A null list, which holds until
                // getDefault's delayed response arrives, also counts as empty.
                if (mAddressInfoList == null || mAddressInfoList!!.isEmpty())
                    ARouter.getInstance().build("/PAGE/mine/address/new")
                        .navigation(
                            activity,
                            6002,
                            LoginNavigationCallbackImpl()
                        )
                else ARouter.getInstance().build("/PAGE/mine/address/pick")
                    .navigation(
                        activity,
                        6003,
                        LoginNavigationCallbackImpl()
                    )
            }
            R.id.order_create_address_layout ->
                ARouter.getInstance().build("/PAGE/mine/address/pick")
                    .navigation(
                        activity,
                        6003,
                        LoginNavigationCallbackImpl()
                    )
            // Opens the shared edit page in message mode. messageEvent, tagged TAG_Message, is
            // what sets the remark text.
            R.id.order_create_remark -> ARouter.getInstance().build("/PAGE/base/edit")
                .withString("KEY_TYPE", "TYPE_MESSAGE")
                .navigation(activity, 6001)
            R.id.order_create_submit -> {
                // An address is required unless the deposit switch is on, because deposit mode
                // hides the address block.
                if (addressInfo == null && !requireView().findViewById<SwitchView>(R.id.proto_order_deposit_checkbox).isOpened) {
                    showToast(R.string.shipping_address_not_been_added)
                    return
                }
                // Uses BigDecimal so that a balance covering the total exactly triggers a
                // confirmation first. For example, a total of 62.7 with a balance amount of 62.7
                // gives zero and shows a confirm dialog that runs createOrder. A balance amount of
                // 20 leaves 42.7, and the order is created at once.
                if (BigDecimal(getTotal().toString()).subtract(BigDecimal(intPutUseMoney.toString()))
                        .compareTo(
                            BigDecimal.ZERO
                        ) == 0
                ) {
                    activity?.let {
                        MessageDialog.Builder(it)
                            .setMessage(R.string.full_balance_pay_confirm)
                            .setConfirm(R.string.confirm_and_pay)
                            .setListener { createOrder() }
                            .show()
                    }
                } else createOrder()
            }
            R.id.product_reserve_coupon_layout -> {
                // Does nothing until the coupon quote has loaded. isPullPay 1 means the order is
                // locked, and the toast says the coupon cannot be changed. Otherwise the picker
                // gets product, SKU, quantity and the current coupon id, and onReducePickEvent
                // applies a ReducePickParams event.
                mCouponAmount?.let {
                    if (it.isPullPay == 1) showToast("订单已锁定，无法更换优惠券")
                    else ARouter.getInstance().build("/PAGE/reduce/pick")
                        .withObject(
                            "KEY_OBJECT",
                            ReducePickActivity.ReducePickParams(
                                productDetail!!.product.id,
                                sku!!.id,
                                quantity,
                                it.couponId
                            )
                        )
                        .navigation(activity, LoginNavigationCallbackImpl())
                }
            }
            R.id.user_money_use -> {
                // Editing the balance amount only works while the balance switch is open and the
                // balance has loaded. The field is prefilled with the current amount as formatted
                // by removeZero, left blank for 0, and capped at the smaller of balance and
                // getTotal. For example, a balance of 30 and a total of 62.7 cap it at 30.
                if (requireView().findViewById<SwitchView>(R.id.user_money_checkbox).isOpened) {
                    mUserInfo?.let {
                        CommonAlertDialog
                            .builder(activity!!)
                            .setTitle(getString(R.string.left_money, it.money.toString()))
                            .setMsg(getString(R.string.fill_in_deduction_amount))
                            .setTitleType(1)
                            .setEditModel(true)
                            .setEditInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .setEditContent(
                                if (intPutUseMoney != 0.toDouble()) removeZero(
                                    intPutUseMoney.toString()
                                )
                                else ""
                            )
                            .setEditMax(Math.min(it.money!!, getTotal()))
                            .setPositiveButton(null)
                            .build()
                            .show()
                    }
                }
            }
            // Opens the deposit agreement in the web page route.
            R.id.proto_order_deposit_question -> ARouter.getInstance()
                .build("/PAGE/base/web")
                .withString(
                    "KEY_URL",
                    "https://www.shop.example/agreements/depositAgreement.html"
                )
                .navigation()
        }
    }

    /**
     * Loads the address list after an 800 ms delay and reconciles the selection with it. An empty
     * list clears any selection. With nothing selected, the first entry with isDefault 1 wins,
     * falling back to the first entry. With a selection, the entry with the same id replaces it so
     * edited details show, and a vanished id clears it. Each change goes through updateAddress,
     * which also refreshes shipping and coupon. Errors are ignored.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getDefault() {
        repositoryManager.obtainRetrofitService(UserService::class.java)
            .addressList()
            .delay(800, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.getResult() }
            .subscribe(object : ErrorHandleSubscriber<List<AddressInfo>>(errorHandler) {
                override fun onNext(t: List<AddressInfo>) {
                    // Stops if the view no longer exists, since updateAddress needs it.
                    if (view?.findViewById<RelativeLayout>(R.id.order_create_new_address) == null) return
                    mAddressInfoList = t
                    if (t.isEmpty()) {
                        // The UI is only refreshed when something was selected before, so an empty
                        // list with nothing chosen changes nothing.
                        if (addressInfo != null) {
                            addressInfo = null
                            updateAddress()
                        }
                        return
                    }
                    if (addressInfo == null) {
                        for (address in t) {
                            if (address.isDefault == 1) {
                                addressInfo = address
                                updateAddress()
                                return
                            }
                        }
                        // No entry carries the default flag, so the first address is used.
                        addressInfo = t[0]
                        updateAddress()
                    } else {
                        for (address in t) {
                            //先比ID，再更新地址
                            if (address.id == addressInfo!!.id) {
                                addressInfo = address
                                updateAddress()
                                return
                            }
                        }
                        // The selected address is no longer in the list, so the user has to pick
                        // again.
                        addressInfo = null
                        updateAddress()
                    }
                }

                override fun onError(t: Throwable) {}
            })
    }

    /**
     * Builds the order request from current state, adding optional keys only when they apply.
     * There is no addressId without an address, no balanceMoney unless the balance switch is open,
     * no remark while the placeholder shows, no depositMokeng unless the deposit switch is on, and
     * no couponId when the quote has none. source is always 4.
     */
    private fun createOrder() {
        val params = HashMap<String, Any>()
        params["pId"] = productDetail!!.product.id
        params["skuId"] = sku!!.id
        if (addressInfo != null) params["addressId"] = addressInfo!!.id
        params["buyCounts"] = quantity
        if (requireView().findViewById<SwitchView>(R.id.user_money_checkbox).isOpened)
            params["balanceMoney"] = intPutUseMoney
        // The remark view shows the remark_to_seller text until a remark is set, so that text
        // counts as no remark.
        if (requireView().findViewById<TextView>(R.id.order_create_remark).text.toString().trim { it <= ' ' } !=
            getString(R.string.remark_to_seller)
        )
            params["remark"] = requireView().findViewById<TextView>(R.id.order_create_remark).text.toString().trim { it <= ' ' }
        if (requireView().findViewById<SwitchView>(R.id.proto_order_deposit_checkbox).isOpened)
            params["depositMokeng"] = 1
        params["source"] = 4
        if (mCouponAmount != null && !mCouponAmount!!.couponId.isNullOrEmpty())
            params["couponId"] = mCouponAmount!!.couponId!!
        repositoryManager.obtainRetrofitService(OrderService::class.java)
            .orderAdd(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.getResult() }
            .subscribe(object : ProgressSubscriber<OrderReturn>(activity, errorHandler) {
                override fun onNext(t: OrderReturn) {
                    // SearchPoint.buyEvent is called before the view check, so it runs even if the
                    // sheet is already gone.
                    SearchPoint.buyEvent(EventOrderCreate(t.id))

                    // With the view gone, it returns before super.onNext and before any event is
                    // posted.
                    if (view?.findViewById<RelativeLayout>(R.id.order_create_new_address) == null) return
                    super.onNext(t)

                    // Posts a RefreshHomeEvent under TAG_Refresh_Home for its subscribers.
                    EventBus.getDefault().post(RefreshHomeEvent(), "TAG_Refresh_Home")
                    // goPay 1 opens the payment dialog. Any other value means no further payment
                    // is needed, so a pay-success event is posted directly. A Ticket order is passed
                    // on as a boolean flag.
                    if (t.goPay == 1)
                        OrderPayDialog
                            .newInstance(t.id, t.orderMoney, t.orderType == OrderType.Ticket, true, quantity, sku!!.id)
                            .show(fragmentManager!!, "Order_Pay")
                    else {
                        EventBus.getDefault().post(
                            PaySuccessEvent(
                                t.id,
                                t.orderType == OrderType.Ticket,
                                true,
                                quantity,
                                sku!!.id
                            ), "TAG_Pay"
                        )
                        showToast(R.string.pay_success)
                    }
                    // Closes the checkout sheet in both branches once the order exists.
                    dismiss()
                }
            })
    }

    /**
     * Shows either the new-address row or the address card. For a selected address it fills the
     * name, phone and full address, then chains the shipping-fee request for this product and
     * address with a new coupon quote. Products with expressType 1 stop before those requests, so
     * their coupon and balance state is not refreshed here. The filter always passes; it applies
     * the fee to productDetail and the express label before flatMap fetches the coupon quote.
     */
    @SuppressLint("CheckResult")
    private fun updateAddress() {
        requireView().findViewById<RelativeLayout>(R.id.order_create_new_address)
            .visibility = if (addressInfo == null) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.order_create_address_layout)
            .visibility = if (addressInfo == null) View.GONE else View.VISIBLE
        if (addressInfo != null) {
            requireView().findViewById<TextView>(R.id.order_create_address_name)
                .text = "${addressInfo!!.reciver}  ${addressInfo!!.mobile}"
            requireView().findViewById<TextView>(R.id.order_create_address)
                .text = addressInfo!!.fullAddress

            if (productDetail!!.product.expressType == 1) return
            repositoryManager.obtainRetrofitService(CommonService::class.java)
                .expressMoney(LinkedHashMap<String, Any>().apply {
                    put("pId", productDetail!!.product.id)
                    put("addressId", addressInfo!!.id)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.getResult() }
                .filter {
                    // With a zero fee, the label follows the server's expressType. Types 0 and 1
                    // store the zero fee and show free postage or cash on delivery. Type 2 shows
                    // the product's stored price without overwriting it. Any other type leaves the
                    // label unchanged.
                    if (it.expressPrice == 0.0) {
                        if (it.expressType == 0 || it.expressType == 1) productDetail!!.product.expressPrice = it.expressPrice
                        when (it.expressType) {
                            0 ->
                                requireView().findViewById<TextView>(R.id.order_create_express).apply {
                                    text = getString(R.string.free_postage)
                                    setTextColor(resources.getColor(R.color.custom_black))
                                }
                            1 ->
                                requireView().findViewById<TextView>(R.id.order_create_express).apply {
                                    text = getString(R.string.cash_on_delivery)
                                    setTextColor(resources.getColor(R.color.custom_black))
                                }
                            2 ->
                                requireView().findViewById<TextView>(R.id.order_create_express).apply {
                                    text = "+¥${productDetail!!.product.expressPrice ?: "0"}"
                                    setTextColor(resources.getColor(R.color.custom_red))
                                }
                        }
                    } else {
                        // A non-zero fee is stored on the product, so getTotal adds it, and shown
                        // in red; a fee of 8.0 shows +¥8.0.
                        productDetail!!.product.expressPrice = it.expressPrice
                        requireView().findViewById<TextView>(R.id.order_create_express).apply {
                            text = "+¥${it.expressPrice}"
                            setTextColor(resources.getColor(R.color.custom_red))
                        }
                    }
                    return@filter true
                }
                .flatMap {
                    // Re-requests the coupon quote with the same buyCounts, pId and skuId keys as
                    // getAmount.
                    repositoryManager.obtainRetrofitService(CommonService::class.java)
                        .couponAmount(LinkedHashMap<String, Any>().apply {
                            put("buyCounts", quantity)
                            put("pId", productDetail!!.product.id)
                            put("skuId", sku!!.id)
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.getResult() }
                }
                .subscribe(object : ProgressSubscriber<CouponAmount>(activity, errorHandler) {
                    override fun onNext(t: CouponAmount) {
                        mCouponAmount = t
                        if (t.discountAmount != null)
                            requireView().findViewById<TextView>(R.id.order_create_coupon)
                                .text = "-¥${t.discountAmount}"
                        else
                            requireView().findViewById<TextView>(R.id.order_create_coupon)
                                .text = getString(R.string.not_available)
                        // A closed balance switch is reset through toggleToOff, which zeroes the
                        // amount and redraws the total with the new shipping. An open one, once
                        // the balance has loaded, re-caps the amount at min(balance, total)
                        // through onEvent.
                        if (!requireView().findViewById<SwitchView>(R.id.user_money_checkbox).isOpened)
                            toggleToOff(requireView().findViewById(R.id.user_money_checkbox))
                        else if (mUserInfo != null) {
                            intPutUseMoney = Math.min(mUserInfo!!.money!!, getTotal())
                            onEvent(intPutUseMoney.toString())
                        }
                    }
                })
        }
    }

    /**
     * The express label here follows the product's own expressType and price; updateAddress later
     * overrides it with the server fee for a selected address.
     */
    private fun initView() {
        updateAddress()
        requireView().findViewById<TextView>(R.id.order_create_sku)
            .text = sku!!.skuProperties
        requireView().findViewById<TextView>(R.id.order_create_quantity)
            .text = String.format(Locale.getDefault(), "%d", quantity)
        when (productDetail!!.product.expressType) {
            0 ->
                requireView().findViewById<TextView>(R.id.order_create_express).apply {
                    text = getString(R.string.free_postage)
                    setTextColor(resources.getColor(R.color.custom_black))
                }
            1 ->
                requireView().findViewById<TextView>(R.id.order_create_express).apply {
                    text = getString(R.string.cash_on_delivery)
                    setTextColor(resources.getColor(R.color.custom_black))
                }
            2 ->
                requireView().findViewById<TextView>(R.id.order_create_express).apply {
                    text = "+¥${productDetail!!.product.expressPrice ?: "0"}"
                    setTextColor(resources.getColor(R.color.custom_red))
                }
        }
        requireView().findViewById<TextView>(R.id.order_create_money).apply {
            // Shows the plain SKU subtotal without coupon or shipping. For example, a price of
            // 19.9 and a quantity of 3 show ¥59.70.
            text = String.format(Locale.getDefault(), "¥%.2f", sku!!.price!! * quantity)
        }
    }

    /**
     * Requests the coupon quote for the current product, SKU and quantity, stores it, and shows
     * the discount or the not-available text. It then tries to open the balance switch, which now
     * passes the coupon check in toggleToOn.
     */
    @SuppressLint("CheckResult")
    private fun getAmount() {
        val map = HashMap<String, Any>()
        map["buyCounts"] = quantity
        map["pId"] = productDetail!!.product.id
        map["skuId"] = sku!!.id
        repositoryManager.obtainRetrofitService(CommonService::class.java)
            .couponAmount(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.getResult() }
            .subscribe(object : ProgressSubscriber<CouponAmount>(activity, errorHandler) {
                override fun onNext(t: CouponAmount) {
                    // Skips everything, including the progress subscriber's onNext, when the view
                    // is gone.
                    if (view?.findViewById<TextView>(R.id.order_create_express) == null) return
                    super.onNext(t)
                    mCouponAmount = t
                    if (t.discountAmount != null)
                        requireView().findViewById<TextView>(R.id.order_create_coupon)
                            .text = "-¥${t.discountAmount}"
                    else
                        requireView().findViewById<TextView>(R.id.order_create_coupon)
                            .text = getString(R.string.not_available)
                    toggleToOn(requireView().findViewById(R.id.user_money_checkbox))
                }
            })
    }

    /**
     * A new-address event reloads the list through getDefault, which reconciles the current
     * selection with it. Any other event takes the event's address directly as the selection.
     */
    @Subscriber(tag = "TAG_Address")
    fun addressEvent(event: AddressEvent) {
        if (event.isNewAddress) getDefault()
        else {
            addressInfo = event.addressInfo
            updateAddress()
        }
    }

    /**
     * createOrder sends this text as the remark unless it equals the placeholder.
     */
    @Subscriber(tag = "TAG_Message")
    fun messageEvent(event: MessageEvent) {
        requireView().findViewById<TextView>(R.id.order_create_remark).text =
            event.getMessage()
    }

    /**
     * Applies a balance amount given as a decimal string. It stores the amount, shows getTotal
     * minus it clamped at 0, and puts the raw string into the balance label. A total of 62.7 with
     * "20" shows 42.70, and with "80" shows 0.00. Internal callers pass intPutUseMoney.toString().
     */
    @Subscriber(tag = "edit_result")
    fun onEvent(event: String) {
        intPutUseMoney = event.toDouble()
        requireView().findViewById<TextView>(R.id.order_create_total_money).text =
            String.format(
                Locale.getDefault(), "%.2f",
                Math.max(
                    0.toDouble(),
                    BigDecimal(
                        getTotal().toString())
                        .subtract(BigDecimal(intPutUseMoney.toString()))
                        .toDouble()
                )
            )
        requireView().findViewById<TextView>(R.id.user_money_use).text =
            Html.fromHtml(
                "${getString(
                    R.string.use_balance
                )}<u><font color=\"#FED218\">¥$event</font></u>"
            )
    }

    /**
     * Called by SwitchView when a switch turns on and directly to reapply the balance. Each branch
     * that accepts the change calls setOpened(true) itself.
     */
    override fun toggleToOn(view: SwitchView) {
        when (view.id) {
            R.id.proto_order_deposit_checkbox -> {
                // Needs the cached UserInfo. Without one it starts login and returns without
                // opening the switch.
                val info = cache.get(IntelligentCache.getKeyOfKeep("UserInfo"))
                        as UserInfo? ?: run { LoginNavigationCallbackImpl.login(); return }
                // Only superVip 1 may use the deposit. Anyone else gets a dialog leading to the
                // VIP center route, and the switch is forced closed.
                if (info.superVip != 1) {
                    activity?.let {
                        MessageDialog.Builder(it)
                            .setTitle(R.string.moc_black_card)
                            .setMessage(R.string.moc_black_card_tips)
                            .setListener { dialog ->
                                ARouter.getInstance().build("/PAGE/vip/center")
                                    .navigation(it, LoginNavigationCallbackImpl())
                            }
                            .show()
                    }
                    view.setOpened(false)
                    return
                }
                // The deposit tips dialog keeps showing until its no-remind button stores 1 under
                // SP_Deposit_Tips, and both of its buttons open the agreement page. The switch
                // still opens, whatever the user taps.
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
                                    .withString(
                                        "KEY_URL",
                                        "https://www.shop.example/agreements/depositAgreement.html"
                                    )
                                    .navigation()
                            }

                            override fun onNoMind(dialog: BaseDialog) {
                                DataHelper.setIntergerSF(
                                    activity,
                                    "SP_Deposit_Tips",
                                    1
                                )
                                ARouter.getInstance()
                                    .build("/PAGE/base/web")
                                    .withString(
                                        "KEY_URL",
                                        "https://www.shop.example/agreements/depositAgreement.html"
                                    )
                                    .navigation()
                            }
                        })
                        .show()
                }
                // Deposit mode collapses the address block and hides the shipping row. getTotal
                // then leaves shipping out, so the balance amount is re-capped against the lower
                // total.
                hideAddressLayout()
                view.setOpened(true)
                requireView().findViewById<RelativeLayout>(R.id.order_create_express_layout)
                    .visibility = View.GONE
                if (mUserInfo != null) {
                    intPutUseMoney = Math.min(mUserInfo!!.money!!, getTotal())
                    onEvent(intPutUseMoney.toString())
                }
            }
            R.id.user_money_checkbox -> {
                // The balance switch stays closed until the coupon quote arrives, because getTotal
                // needs its discount. With the quote present, it opens and, once the balance has
                // loaded, applies min(balance, total); a balance of 30 and a total of 62.7 give
                // 30.
                if (mCouponAmount == null) return
                view.setOpened(true)
                if (mUserInfo != null) {
                    intPutUseMoney = Math.min(mUserInfo!!.money!!, getTotal())
                    onEvent(intPutUseMoney.toString())
                }
            }
        }
    }

    /**
     * Reverses the matching toggleToOn branch.
     */
    override fun toggleToOff(view: SwitchView) {
        when (view.id) {
            R.id.proto_order_deposit_checkbox -> {
                // Leaving deposit mode restores the address block and shipping row. getTotal adds
                // shipping again, so the balance amount is recalculated.
                showAddressLayout()
                view.setOpened(false)
                requireView().findViewById<RelativeLayout>(R.id.order_create_express_layout)
                    .visibility = View.VISIBLE
                if (mUserInfo != null) {
                    intPutUseMoney = Math.min(mUserInfo!!.money!!, getTotal())
                    onEvent(intPutUseMoney.toString())
                }
            }
            R.id.user_money_checkbox -> {
                view.setOpened(false)
                // Turning the balance off drops the amount to 0 and shows the full total with
                // onEvent's formula. It also resets the label to the plain use_balance text.
                intPutUseMoney = 0.toDouble()
                requireView().findViewById<TextView>(R.id.order_create_total_money).text =
                    String.format(
                        Locale.getDefault(), "%.2f",
                        Math.max(
                            0.toDouble(),
                            BigDecimal(
                                getTotal().toString())
                                .subtract(BigDecimal(intPutUseMoney.toString()))
                                .toDouble()
                        )
                    )
                requireView().findViewById<TextView>(R.id.user_money_use).text =
                    getString(R.string.use_balance)
            }
        }
    }

    /**
     * Animates the address block's layoutParams height from 0 to 72 dp over 300 ms through
     * HeightEvaluator. It is used when the deposit switch closes.
     */
    private fun showAddressLayout() {
        val animator = ObjectAnimator.ofObject(
            requireView().findViewById<LinearLayout>(R.id.order_create_address_layout_root),
            "layoutParams",
            HeightEvaluator(requireView().findViewById<LinearLayout>(R.id.order_create_address_layout_root)),
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(0)),
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(72))
        )
        AnimatorSet().apply {
            play(animator)
            setDuration(300)
            start()
        }
    }

    /**
     * Collapses the address block from 72 dp to 0 over 300 ms, the reverse of showAddressLayout.
     */
    private fun hideAddressLayout() {
        val animator = ObjectAnimator.ofObject(
            requireView().findViewById<LinearLayout>(R.id.order_create_address_layout_root),
            "layoutParams",
            HeightEvaluator(requireView().findViewById<LinearLayout>(R.id.order_create_address_layout_root)),
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(72)),
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(0))
        )
        AnimatorSet().apply {
            play(animator)
            setDuration(300)
            start()
        }
    }

    /**
     * Computes price × quantity − coupon discount, plus the product's shipping fee unless the
     * deposit switch is on. A missing discount or fee counts as 0. Each double goes through its
     * string into BigDecimal so the sum has no binary rounding: price 19.9, quantity 3, discount 5
     * and shipping 8 give 59.7 − 5 + 8 = 62.7, or 54.7 in deposit mode. It reads the switch, so it
     * needs the view.
     */
    internal fun getTotal() =
        BigDecimal(sku!!.price!!.toString())
        .multiply(
            BigDecimal.valueOf(quantity.toLong()),
        ).subtract(
            BigDecimal((mCouponAmount?.discountAmount ?: 0.toDouble()).toString())
        ).let {
            if (requireView().findViewById<SwitchView>(R.id.proto_order_deposit_checkbox).isOpened)
                it
            else
                it.add(BigDecimal(
                    (productDetail!!.product.expressPrice ?: 0.toDouble()).toString()
                ))
        }.toDouble()

    /**
     * Applies a coupon choice only when a quote already exists. Overwriting its discount and
     * coupon id makes getTotal and createOrder use them, then the balance logic runs again to
     * re-cap the amount.
     */
    @Subscriber(tag = "ReducePickEvent")
    fun onReducePickEvent(event: ReducePickActivity.ReducePickParams) {
        mCouponAmount?.let {
            it.discountAmount = event.discountAmount
            it.couponId = event.couponId
            if (it.discountAmount != null)
                requireView().findViewById<TextView>(R.id.order_create_coupon)
                    .text = "-¥${it.discountAmount}"
            else
                requireView().findViewById<TextView>(R.id.order_create_coupon)
                    .text = getString(R.string.not_available)
            toggleToOn(requireView().findViewById(R.id.user_money_checkbox))
        }
    }

    companion object {
        //transfer POJO must serializable
        fun newInstance(productDetail: ProductDetail,
                        sku: ProductDetail.SkuBeanX.SkuBean,
                        quantity: Int)
        = OrderCreateDialog().apply {
            // Stores the three values under the keys that onCreate reads back, where a missing
            // quantity shows up as -1.
            arguments = bundleOf(
                "KEY_OBJECT" to productDetail,
                "KEY_TYPE" to sku,
                "KEY_ATTACH" to quantity
            )
        }
    }

}
