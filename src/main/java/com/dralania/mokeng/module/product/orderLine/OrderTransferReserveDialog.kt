/*
 * A bottom sheet for placing a reserve order on one product. It shows the price, coupon discount
 * and wallet balance, takes a reminder phone number and agreement consent, and submits the order
 * after a robot check. onViewCreated loads the balance, and initView wires clicks, restores the
 * saved consent and phone, and loads the coupon amount. Both async results call toggleToOn, which
 * computes the shared intPutUseMoney once both are known. Confirming opens the check page, whose
 * result arrives as RobotCheckEvent in submit; edited balance amounts arrive through onEvent. Both
 * handlers work only between EventBus registration in onCreate and unregistration in onDestroy.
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
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.ProductDetail
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.PaySuccessEvent
import com.dralania.mokeng.app.event.RefreshHomeEvent
import com.dralania.mokeng.app.event.RobotCheckEvent
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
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
import kotlin.math.min

/**
 * One instance handles every click in the sheet and the balance switch's state changes, so the
 * view ids decide what onClick does.
 */
class OrderTransferReserveDialog : BottomSheetDialogFragment(), View.OnClickListener, SwitchView.OnStateChangedListener {

    /**
     * All three are resolved lazily from the app component, so they need a context and must not be
     * touched before the fragment is attached.
     */
    private val cache: Cache<String, Any> by lazy { ArmsUtils.obtainAppComponentFromContext(context).extras() }
    private val errorHandler: RxErrorHandler by lazy { ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler() }
    private val repositoryManager: IRepositoryManager by lazy { ArmsUtils.obtainAppComponentFromContext(context).repositoryManager() }

    private var productDetail: ProductDetail? = null
    private var userInfo: UserInfo? = null
    /**
     * Balance to deduct, in yuan; 0.0 means none. toggleToOn and onEvent set it, and toggleToOff
     * resets it. It is sent as balanceMoney only while the balance switch is open.
     */
    private var intPutUseMoney=0.0

    /**
     * Null until getAmount returns, and toggleToOn does nothing while it is null. A loaded value
     * whose discountAmount is null means no coupon applies.
     */
    private var mCouponAmount: CouponAmount?=null

    companion object {
        /**
         * The product travels in the arguments under KEY_OBJECT, the same key onCreate reads back.
         */
        fun newInstance(productDetail: ProductDetail) = OrderTransferReserveDialog().apply {
            arguments = bundleOf("KEY_OBJECT" to productDetail)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here lets submit and onEvent receive their events; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
        // arguments!! throws if the fragment was created without newInstance.
        productDetail = arguments!!.getSerializable("KEY_OBJECT") as ProductDetail?
        if (productDetail == null) {
            showToast(R.string.no_product_info)
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.widget_dialog_order_reserve, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The listener is attached after initView, so restoring other views there cannot trigger
        // toggleToOn or toggleToOff.
        requireView().findViewById<SwitchView>(R.id.user_money_checkbox).setOnStateChangedListener(this)
        // Placeholder amount shown until the balance and coupon are both known.
        requireView().findViewById<TextView>(R.id.user_money_use).text=Html.fromHtml(getString(R.string.use_balance)+"<u><font color=\"#E5372A\">¥0.0</font></u>")
        repositoryManager
                .obtainRetrofitService(UserService::class.java)
                .getMoney()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.data }
                .subscribe(object : ProgressSubscriber<UserInfo>(activity, errorHandler) {
                    override fun onNext(t: UserInfo) {
                        super.onNext(t)
                        // The response may arrive after the view is gone; in that case userInfo
                        // stays null and nothing is drawn.
                        if (view?.findViewById<TextView>(R.id.user_money) == null) return
                        userInfo = t
                        requireView().findViewById<TextView>(R.id.user_money).text = getString(R.string.left_money, t.money.toString())
                        // toggleToOn returns early until the coupon request has finished, so
                        // whichever of the two requests completes last actually switches the
                        // balance on.
                        toggleToOn(requireView().findViewById<SwitchView>(R.id.user_money_checkbox))
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.product_reserve_close -> dismiss()
            R.id.product_reserve_agreement -> ARouter.getInstance().build("/PAGE/base/web").withString("KEY_URL", "https://www.reserve-shop.example/agreements/reserveAgreement.html").navigation()
            R.id.product_reserve_image -> {
                val activity = activity ?: return
                val selectList = ArrayList<LocalMedia>()
                LocalMedia().apply {
                    // Previews the first SKU's picture as a one-item list, opened at index 0. A
                    // path ending in gif, in any case, is marked image/gif.
                    path = productDetail!!.sku.sku[0].skuPicture
                    if (path.endsWith("gif", true)) {
                        mimeType = "image/gif"
                    }
                    selectList.add(this)
                }
                PhotoBrowserActivity.start(activity, selectList, 0)
            }
            R.id.product_reserve_sure -> {
                val mobile = requireView().findViewById<EditText>(R.id.product_reserve_phone).text.toString()
                // Only an empty field is rejected here; the value is trimmed when sent in submit.
                if (TextUtils.isEmpty(mobile)) {
                    showToast(R.string.fill_in_phone_number_to_receive_paid_notification)
                    return
                }
                if (!requireView().findViewById<SwitchView>(R.id.product_reserve_switch).isOpened) {
                    showToast(R.string.agree_agreement_first)
                    return
                }
                // Amounts go through BigDecimal built from their strings to avoid double rounding;
                // for example, price 0.3 minus discount 0.1 gives exactly 0.2.
                val reservePrice=BigDecimal(productDetail!!.product.reservePrice.toString())
                val betweenDiscount = mCouponAmount?.discountAmount ?: 0.0
                val leftMoney = reservePrice.subtract(BigDecimal(betweenDiscount.toString()))
                // Balance covers the whole remaining price: ask for confirmation before the robot check
                if(leftMoney.subtract(BigDecimal(intPutUseMoney.toString())).compareTo(BigDecimal.ZERO)==0 ){
                    val activity = activity ?: return
                    MessageDialog.Builder(activity)
                            .setMessage(R.string.full_balance_pay_confirm)
                            .setConfirm(R.string.confirm_and_pay)
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?) {
                                    // Navigation goes through the login callback; the order itself
                                    // is placed later, when submit receives a successful
                                    // RobotCheckEvent.
                                    ARouter.getInstance().build("/PAGE/shumei").navigation(activity, LoginNavigationCallbackImpl())
                                }
                            }).show()
                } else{
                    ARouter.getInstance().build("/PAGE/shumei").navigation(activity, LoginNavigationCallbackImpl())
                }
            }
            R.id.product_reserve_coupon_layout -> {
                // Without a discount there is nothing to detail, so the tap is ignored.
                if (mCouponAmount?.discountAmount == null) return
                ReduceDetailDialog.newInstance(mCouponAmount!!).show(fragmentManager!!, "Dialog_Reduce_Detail")
            }
            R.id.user_money_use -> {
                val isOpen = requireView().findViewById<SwitchView>(R.id.user_money_checkbox).isOpened
                // The amount can be edited only while the switch is open and the balance has
                // loaded.
                if (isOpen&&null!=userInfo) {
                    CommonAlertDialog.builder(requireActivity())
                            .setTitle(getString(R.string.left_money,userInfo!!.money.toString()))
                            .setMsg(getString(R.string.fill_in_deduction_amount))
                            .setTitleType(1)
                            .setEditModel(true)
                            .setEditInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .setEditContent(if(intPutUseMoney==0.0) "" else intPutUseMoney.toString().removeZero())
                            .setEditMax(min(userInfo!!.money,BigDecimal(productDetail!!.product.reservePrice.toString()).subtract(BigDecimal((mCouponAmount?.discountAmount?:0.0).toString())).toDouble()))
                            .setPositiveButton(null)
                            .build()
                            .show()
                }
            }
        }
    }

    // Called once the robot check page reports its result
    @Subscriber
    fun submit(event: RobotCheckEvent) {
        // A failed check ends here and no order is created.
        if (!event.success) return
        repositoryManager
                .obtainRetrofitService(OrderService::class.java)
                .orderTransferAdd(mutableMapOf<String, Any>().apply {
                    put("pId",productDetail!!.product.id)
                    put("skuId",productDetail!!.sku.sku[0].id)
                    // When the switch is off, balanceMoney is left out of the body rather than
                    // sent as 0.
                    if(requireView().findViewById<SwitchView>(R.id.user_money_checkbox).isOpened){
                        put("balanceMoney",intPutUseMoney)
                    }
                    // Trims every leading and trailing character at or below the space character.
                    put("remindMobile", requireView().findViewById<EditText>(R.id.product_reserve_phone).text.toString().trim { it <= ' ' })
                    put("source", 4)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.data }
                .subscribe(object : ProgressSubscriber<OrderReturn>(activity, errorHandler) {
                    override fun onNext(t: OrderReturn) {
                        // If the view is gone, the response is dropped before the progress
                        // subscriber's own onNext runs.
                        if (view?.findViewById<SwitchView>(R.id.product_reserve_switch) == null) return
                        super.onNext(t)
                        // Saving consent and phone here lets initView pre-open the switch and
                        // prefill the phone next time.
                        DataHelper.setIntergerSF(context, "SP_Protocol", 1)
                        DataHelper.setStringSF(context,"SP_Phone",requireView().findViewById<EditText>(R.id.product_reserve_phone).text.toString().trim { it <= ' ' })
                        EventBus.getDefault().post(RefreshHomeEvent(), "TAG_Refresh_Home")
                        // goPay 1 leaves money to pay, so the pay dialog opens with the order ids
                        // and amount. Any other value is treated as already paid: a
                        // PaySuccessEvent is posted, a toast is shown and the balance payment is
                        // reported to the tracking SDK.
                        if (t.goPay == 1) {
                            OrderPayDialog.newInstance(t.id, t.baseOrderId, t.orderMoney,productDetail!!.sku.sku[0].id).show(fragmentManager!!, "Order_Pay")
                        } else {
                            EventBus.getDefault().post(PaySuccessEvent(t.baseOrderId, false,false,0,productDetail!!.sku.sku[0].id), "TAG_Pay")
                            showToast(R.string.pay_success)
                            Tracking.setPayment(t.id, "balancepay", "CNY", t.payMoney)
                        }
                        // The sheet closes in both branches, after the follow-up dialog or event
                        // has been started.
                        dismiss()
                    }
                })
    }

    /**
     * Needs the inflated view, so it is called from onViewCreated and nowhere earlier.
     */
    fun initView() {
        requireView().findViewById<ImageView>(R.id.product_reserve_close).setOnClickListener(this@OrderTransferReserveDialog)
        requireView().findViewById<TextView>(R.id.product_reserve_agreement).setOnClickListener(this@OrderTransferReserveDialog)
        requireView().findViewById<TextView>(R.id.product_reserve_sure).setOnClickListener(this@OrderTransferReserveDialog)
        requireView().findViewById<RelativeLayout>(R.id.product_reserve_coupon_layout).setOnClickListener(this@OrderTransferReserveDialog)
        requireView().findViewById<ImageView>(R.id.product_reserve_image).setOnClickListener(this@OrderTransferReserveDialog)
        requireView().findViewById<TextView>(R.id.user_money_use).setOnClickListener(this@OrderTransferReserveDialog)

        val layout=requireView().findViewById<ConstraintLayout>(R.id.product_reserve_step_layout)
        // The step layout is always hidden in this sheet.
        layout.visibility=View.GONE
        GlideArms.with(requireContext()).load(productDetail!!.product.coverPic)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(requireView().findViewById<ImageView>(R.id.product_reserve_image))
        // Formats the price with two decimals in the device locale, e.g. 99.5 is shown as 99.50.
        requireView().findViewById<TextView>(R.id.product_reserve_price).text=java.lang.String.format(Locale.getDefault(), "%.2f", productDetail!!.product.reservePrice)
        val isAgree = DataHelper.getIntergerSF(context, "SP_Protocol")
        // Only the stored value 1 pre-opens the agreement switch; any other value leaves it as
        // inflated.
        if (isAgree == 1) {
            requireView().findViewById<SwitchView>(R.id.product_reserve_switch).isOpened = true
        }
        // The phone is prefilled from the last submitted number first, and falls back to the
        // mobile of the cached UserInfo.
        val tempPhone = DataHelper.getStringSF(context, "SP_Phone")
        if (!TextUtils.isEmpty(tempPhone)) {
            requireView().findViewById<EditText>(R.id.product_reserve_phone).setText(tempPhone)
        }else {

            val keyCompat = IntelligentCache.getKeyOfKeep("UserInfo")
            val tempUserInfo = cache.get(keyCompat) as UserInfo?
            if (tempUserInfo != null) {
                requireView().findViewById<EditText>(R.id.product_reserve_phone).setText(tempUserInfo.mobile)
            }
        }
        // Started last, after the views it updates have been set up.
        getAmount()
    }


    private fun getAmount() {
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .couponAmount(hashMapOf<String, Any>().apply {
                    // The quantity is always one, sent as a string.
                    put("buyCounts", "1")
                    put("pId", productDetail!!.product.id)
                    put("skuId", productDetail!!.sku.sku[0].id)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.data }
                .subscribe(object : ProgressSubscriber<CouponAmount>(activity, errorHandler) {
                    override fun onNext(t: CouponAmount) {
                        if (view?.findViewById<SwitchView>(R.id.product_reserve_switch) == null) return
                        super.onNext(t)
                        mCouponAmount = t
                        if (t.discountAmount != null) {
                            // Shows the discount as a negative amount; the detail icon is visible
                            // only while a discount exists.
                            requireView().findViewById<TextView>(R.id.product_reserve_coupon).text = "-¥${t.discountAmount}"
                            requireView().findViewById<ImageView>(R.id.product_reserve_coupon_detail)!!.visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<TextView>(R.id.product_reserve_coupon).text = ""
                            requireView().findViewById<ImageView>(R.id.product_reserve_coupon_detail)!!.visibility = View.GONE
                        }
                        // Same step as in the balance response: whichever request finishes last
                        // enables the balance.
                        toggleToOn(requireView().findViewById<SwitchView>(R.id.user_money_checkbox))
                    }
                })
    }


    @Subscriber(tag = "edit_result")
    fun onEvent(number: String){
        // The text must parse as a number. The label shows it as typed, while the parsed value is
        // what submit sends.
        intPutUseMoney=number.toDouble()
        requireView().findViewById<TextView>(R.id.user_money_use).text=Html.fromHtml(getString(R.string.use_balance)+"<u><font color=\"#E5372A\">¥${number}</font></u>")
    }

    /**
     * Runs both when the user turns the switch on and when a request calls it directly. Until the
     * coupon has loaded it returns without opening, so the switch stays off.
     */
    override fun toggleToOn(view: SwitchView) {
        if(null==mCouponAmount){
            return
        }
        view.isOpened = true
        // Without a loaded balance the switch opens but the amount keeps its previous value, which
        // is 0.0 at the start.
        if(null!=userInfo){
            // Balance used is capped at the reserve price minus the coupon discount
            intPutUseMoney=min(userInfo!!.money,BigDecimal(productDetail!!.product.reservePrice.toString()).subtract(BigDecimal((mCouponAmount?.discountAmount?:0.0).toString())).toDouble())
            requireView().findViewById<TextView>(R.id.user_money_use).text=Html.fromHtml(getString(R.string.use_balance)+"<u><font color=\"#E5372A\">¥${intPutUseMoney}</font></u>")
        }
    }

    override fun toggleToOff(view: SwitchView) {
        // Turning the switch off clears the amount, and the label drops the amount text.
        view.isOpened = false
        intPutUseMoney=0.0
        requireView().findViewById<TextView>(R.id.user_money_use).text=getString(R.string.use_balance)
    }

}
