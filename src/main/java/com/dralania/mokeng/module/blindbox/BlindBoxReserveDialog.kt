/*
 * Shows a bottom-sheet order form for buying a number of blind boxes of one product, then creates
 * the order. The product and count come from the fragment arguments, and the view loads the coupon
 * discount (getAmount) and the user's balance (getMoney) as two separate requests. Both responses
 * call toggleToOn, which turns on the balance switch once the coupon has arrived and, once the
 * balance is also known, sets intPutUseMoney. The confirm button checks the agreement switch,
 * works out the amount left to pay and calls submit, which shows either a payment dialog or a
 * success toast. The fragment stays registered with EventBus from onCreate to onDestroy, so
 * onEvent can change the deduction amount.
 */
package com.dralania.mokeng.module.blindbox

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import ch.ielse.view.SwitchView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.http.imageloader.glide.GlideArms
import com.jess.arms.integration.IRepositoryManager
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
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.event.EventOrderCreate
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.SearchPoint
import com.dralania.mokeng.widget.CommonAlertDialog
import com.dralania.mokeng.widget.ReduceDetailDialog
import com.dralania.mokeng.widget.photobrowser.PhotoBrowserActivity
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.math.BigDecimal
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.math.min

class BlindBoxReserveDialog : BottomSheetDialogFragment(), SwitchView.OnStateChangedListener {

    /**
     * Read again from the arguments in onCreate, where a missing value falls back to 1.
     */
    private var quantity = 1 //购买盲盒个数
    private var productDetail: ProductDetail? = null
    private val errorHandler: RxErrorHandler by lazy {
        ArmsUtils.obtainAppComponentFromContext(requireContext()).rxErrorHandler()
    }
    private val repositoryManager: IRepositoryManager by lazy {
        ArmsUtils.obtainAppComponentFromContext(requireContext()).repositoryManager()
    }

    companion object {
        /**
         * The count is stored under KEY_ATTACH and the product under KEY_OBJECT; onCreate reads
         * the product back with getSerializable, so ProductDetail has to survive being stored as a
         * Serializable.
         */
        fun newInstance(productDetail: ProductDetail, buyCount: Int): BlindBoxReserveDialog {
            val dialog = BlindBoxReserveDialog()
            val args = bundleOf("KEY_ATTACH" to buyCount, "KEY_OBJECT" to productDetail)
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        quantity = requireArguments().getInt("KEY_ATTACH", 1)
        productDetail = requireArguments().getSerializable("KEY_OBJECT") as ProductDetail?
        if (productDetail == null) {
            showToast(this, R.string.no_product_info)
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(requireContext(),
            R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.blindbox_dialog_reserve, container, false)
    }

    /**
     * Filled by the balance response and the coupon response; toggleToOn needs both before it can
     * compute a deduction.
     */
    internal var userInfo: UserInfo? = null
    internal var mCouponAmount: CouponAmount?= null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        requireView().findViewById<ImageView>(R.id.blindbox_reserve_close).setOnClickListener { dismiss() }
        // Only the first banner image is passed to the photo browser, so boxBannerArr must not be
        // empty.
        requireView().findViewById<ImageView>(R.id.blindbox_reserve_image).setOnClickListener {
            if (productDetail == null || activity == null) {
                return@setOnClickListener
            }
            val list = arrayListOf<LocalMedia>()
            list.add(LocalMedia().apply { path = productDetail!!.boxBannerArr[0].imgUrl })
            PhotoBrowserActivity.start(activity!!, list, 0)
        }
        requireView().findViewById<TextView>(R.id.blindbox_reserve_agreement).setOnClickListener {
            ARouter.getInstance().build("/PAGE/base/web")
                .withString("KEY_URL", "https://agreements.example/agreements/boxAgreement.html")
                .navigation()
        }
        requireView().findViewById<TextView>(R.id.blindbox_reserve_sure).setOnClickListener {
            if (!requireView().findViewById<SwitchView>(R.id.blindbox_reserve_switch).isOpened) {
                showToast(this, R.string.agree_agreement_first)
                return@setOnClickListener
            }
            // Order total after the coupon, in BigDecimal built from strings so double rounding
            // does not leak in. For example, price 39.9 × 3 − discount 10 gives 109.7.
            val orderPrice = BigDecimal(productDetail!!.product.presentPrice.toString())
                .multiply(BigDecimal.valueOf(quantity.toLong()))
                .subtract(BigDecimal((mCouponAmount?.discountAmount?:0.0).toString()))
            // If the balance is 200, the deduction is min(200, 109.7) = 109.7, so payPrice is 0
            // and the user is asked to confirm paying everything from the balance.
            val payPrice = orderPrice.subtract(BigDecimal(intPutUseMoney.toString()))  //实付
            // compareTo is used because BigDecimal.equals also compares scale, and 0.0 would not
            // equal ZERO.
            if (payPrice.compareTo(BigDecimal.ZERO) == 0) { //余额支付订单额时再询问
                if (activity != null) {
                    MessageDialog.Builder(activity!!)
                        .setMessage(R.string.full_balance_pay_confirm)
                        .setConfirm(R.string.confirm_and_pay)
                        .setListener {
                            submit()
                        }.show()
                }
            } else {
                submit()
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.blindbox_reserve_coupon_layout).setOnClickListener {
            // The detail sheet opens only when the coupon response held a discount amount.
            if (mCouponAmount == null || mCouponAmount!!.discountAmount == null) return@setOnClickListener
            ReduceDetailDialog.newInstance(mCouponAmount)
                .show(fragmentManager!!, "Dialog_Reduce_Detail")
        }
        // This fragment handles the switch itself, through toggleToOn and toggleToOff.
        requireView().findViewById<SwitchView>(R.id.user_money_checkbox).setOnStateChangedListener(this)
        // The edit dialog opens only while the balance switch is on and the balance has loaded. It
        // is pre-filled with the current deduction, or left empty when that is 0.
        requireView().findViewById<TextView>(R.id.user_money_use).setOnClickListener {
            if (requireView().findViewById<SwitchView>(R.id.user_money_checkbox).isOpened) {
                if (userInfo != null) {
                    CommonAlertDialog.builder(requireActivity())
                        .setTitle(getString(R.string.left_money, userInfo!!.money.toString()))
                        .setMsg(getString(R.string.fill_in_deduction_amount))
                        .setTitleType(1)
                        .setEditModel(true)
                        .setEditInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        .setEditContent(if (intPutUseMoney == 0.0) "" else intPutUseMoney.toString().removeZero())
                        .setEditMax(min(userInfo!!.money,
                            BigDecimal(productDetail!!.product.presentPrice.toString())
                                .multiply(BigDecimal.valueOf(quantity.toLong()))
                                .subtract(BigDecimal((mCouponAmount?.discountAmount?:0.0).toString())).toDouble()))
                        .setPositiveButton(null)
                        .build()
                        .show()
                }
            }
        }
        // Reset to the plain label until toggleToOn or onEvent adds an amount.
        requireView().findViewById<TextView>(R.id.user_money_use).text = getString(R.string.use_balance)
        repositoryManager.obtainRetrofitService(UserService::class.java)
            .getMoney()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ProgressSubscriber<UserInfo>(activity, errorHandler) {
                override fun onNext(t: UserInfo) {
                    super.onNext(t)
                    // Skips the UI update when the response arrives after the dialog's view is
                    // gone.
                    if (view?.findViewById<TextView>(R.id.user_money) == null) {
                        return
                    }
                    userInfo = t
                    requireView().findViewById<TextView>(R.id.user_money).text = getString(R.string.left_money, t.money.toString())
                    // If the coupon has already arrived, this opens the switch and fills in the
                    // default deduction. If not, the coupon response does it later.
                    toggleToOn(requireView().findViewById<SwitchView>(R.id.user_money_checkbox))
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    private fun submit() {
        // LinkedHashMap keeps the request fields in the order they are added.
        val map = LinkedHashMap<String, Any>()
            .apply {
                put("buyCounts", quantity)
                put("pId", productDetail!!.product.id)
                // repeat is 1 only for a quantity of exactly 5.
                put("repeat", if (quantity == 5) 1 else 0)
                // The balance is sent only while the switch is open. toggleToOff also sets
                // intPutUseMoney to 0.
                if (requireView().findViewById<SwitchView>(R.id.user_money_checkbox).isOpened) put("balanceMoney", intPutUseMoney)
            }
        repositoryManager.obtainRetrofitService(OrderService::class.java)
            .orderAddBox(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ProgressSubscriber<OrderReturn>(activity, errorHandler) {
                override fun onNext(orderGoods: OrderReturn) {
                    // Logged before the view check, so the order event is recorded even when the
                    // dialog has already closed.
                    SearchPoint.buyEvent(EventOrderCreate(orderGoods.id))
                    if (view?.findViewById<SwitchView>(R.id.blindbox_reserve_switch) == null) return
                    super.onNext(orderGoods)
                    // Remembered so that initView turns the agreement switch on automatically the
                    // next time.
                    DataHelper.setIntergerSF(context, "SP_Protocol_Box", 1)
                    // goPay 1 means an amount is still owed and the payment dialog takes over. Any
                    // other value means the order is already paid (for example, fully from the
                    // balance), so listeners on TAG_BlindBox are notified instead.
                    if (orderGoods.goPay == 1) { //未支付
                        BlindBoxPayDialog.newInstance(orderGoods)
                            .show(fragmentManager!!, "Dialog_BlindBox_Pay")
                    } else {
                        EventBus.getDefault().post(BlindBoxEvent(1), "TAG_BlindBox")
                        showToast(this@BlindBoxReserveDialog, R.string.pay_success)
                    }
                    // The dialog closes in both cases, after the payment dialog has been shown.
                    dismiss()
                }
            })
    }

    /**
     * Called from onViewCreated before the balance request, so the coupon request is always sent
     * first, though either reply can arrive first.
     */
    fun initView() {
        GlideArms.with(requireContext())
            .load(productDetail!!.boxBannerArr[0].imgUrl)
            .apply(
                RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners(dp2px(8))
                )
            )
            .into(requireView().findViewById<ImageView>(R.id.blindbox_reserve_image))
        // Shows the total before any coupon, formatted with two decimals, for example 3 × 39.9
        // shows "119.70".
        requireView().findViewById<TextView>(R.id.blindbox_reserve_price).text =
            String.format(Locale.getDefault(), "%.2f", quantity *  productDetail!!.product.presentPrice)
        // Set to 1 by submit after an earlier order succeeded.
        if (DataHelper.getIntergerSF(requireContext(), "SP_Protocol_Box") == 1) {
            requireView().findViewById<SwitchView>(R.id.blindbox_reserve_switch).isOpened = true
        }
        requireView().findViewById<TextView>(R.id.product_stock).text = String.format(Locale.getDefault(), getString(R.string.inventory) + "：%d", productDetail!!.product.totalStock)
        getAmount()
    }

    /**
     * Fetches the coupon discount for this product and count. Its reply sets mCouponAmount, which
     * the deduction math and the coupon detail click both depend on.
     */
    private fun getAmount() {
        val param = HashMap<String, Any>()
            .apply {
                put("buyCounts", quantity)
                put("pId", productDetail!!.product.id)
            }
        repositoryManager.obtainRetrofitService(CommonService::class.java)
            .couponAmount(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ProgressSubscriber<CouponAmount>(activity, errorHandler) {
                override fun onNext(t: CouponAmount) {
                    if (view?.findViewById<SwitchView>(R.id.blindbox_reserve_switch) == null) return
                    super.onNext(t)
                    mCouponAmount = t
                    // A null discount means no coupon applies, so the amount text is cleared and
                    // the detail arrow is hidden.
                    if (t.discountAmount != null) {
                        requireView().findViewById<TextView>(R.id.blindbox_reserve_coupon).text = "-¥" + t.discountAmount
                        requireView().findViewById<ImageView>(R.id.blindbox_reserve_coupon_detail).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.blindbox_reserve_coupon).text = ""
                        requireView().findViewById<ImageView>(R.id.blindbox_reserve_coupon_detail).visibility = View.GONE
                    }
                    // Repeated here because this reply and the balance reply can come back in
                    // either order.
                    toggleToOn(requireView().findViewById<SwitchView>(R.id.user_money_checkbox))
                }
            })
    }

    private var intPutUseMoney = 0.0 //实际抵扣金额
    @Subscriber(tag = "edit_result")
    fun onEvent(result: String) {
        intPutUseMoney = result.toDouble()
        requireView().findViewById<TextView>(R.id.user_money_use).text = Html.fromHtml(getString(R.string.use_balance) + "<u><font color=\"#FED218\">¥$result</font></u>")
    }

    /**
     * If mCouponAmount is null, the switch stays unchanged. If only the coupon has loaded, the
     * switch opens but no amount is set yet. With both loaded, the deduction is min(balance, price
     * × quantity − discount), the same cap the edit dialog uses. For example, a balance of 50
     * against 109.7 gives 50.
     */
    override fun toggleToOn(view: SwitchView) {
        if (mCouponAmount == null) return
        view.isOpened = true
        if (userInfo == null) return
        intPutUseMoney = min(userInfo!!.money,
            BigDecimal(productDetail!!.product.presentPrice.toString())
                .multiply(BigDecimal.valueOf(quantity.toLong()))
                .subtract(BigDecimal((mCouponAmount?.discountAmount?:0.0).toString())).toDouble()
        )
        requireView().findViewById<TextView>(R.id.user_money_use).text = Html.fromHtml(getString(R.string.use_balance) + "<u><font color=\"#FED218\">¥$intPutUseMoney</font></u>")
    }

    /**
     * Clearing the amount removes the balance from both the confirm-time payPrice and the order
     * request.
     */
    override fun toggleToOff(view: SwitchView) {
        view.isOpened = false
        intPutUseMoney = 0.0
        requireView().findViewById<TextView>(R.id.user_money_use).text = getString(R.string.use_balance)
    }
}
