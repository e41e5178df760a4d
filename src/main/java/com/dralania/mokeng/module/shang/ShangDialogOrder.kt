/*
 * A bottom sheet that confirms buying count draws of one luck item. newInstance packs the id,
 * name, unit price and count into arguments, and onCreate reads them back along with the error
 * handler and repository. When the view is created, a coupon request runs at once; its reply
 * stores mCouponAmount and fills in the discount and the total. The buy button posts an order and
 * includes couponId only if that reply has already arrived. A successful order opens one of two
 * result pages and closes the sheet, while error code 406 offers a recharge page instead.
 */
package com.dralania.mokeng.module.shang

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.LuckCongratulation
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.FontTextView2
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import java.math.BigDecimal

class ShangDialogOrder : BottomSheetDialogFragment() {

    companion object {

        /**
         * The keys written here must match the ones read in onCreate. KEY_ATTACH carries the unit
         * price, and KEY_OTHER carries the count.
         */
        fun newInstance(
            luckId: String,
            luckName: String,
            price: Double,
            count: Int
        ): ShangDialogOrder {
            return ShangDialogOrder().apply {
                arguments =
                    bundleOf(
                        "KEY_ID" to luckId,
                        "KEY_NAME" to luckName,
                        "KEY_ATTACH" to price,
                        "KEY_OTHER" to count
                    )
            }
        }

    }

    /**
     * errorHandler and repositoryManager are assigned in onCreate from the app component and used
     * by both requests in onViewCreated.
     */
    private lateinit var errorHandler: RxErrorHandler
    private lateinit var repositoryManager: IRepositoryManager
    private lateinit var luckId: String
    private lateinit var luckName: String
    /**
     * These defaults are replaced in onCreate by Bundle values. A missing price reads as 0.0 and a
     * missing count as 0.
     */
    var price = 0.0
    var count = 1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The sheet uses FixHeightBottomSheetDialog with CustomBottomSheetDialogTheme instead of
        // the default dialog.
        return FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without KEY_ID, the sheet dismisses itself and returns before any of the other fields
        // below are assigned.
        luckId = arguments?.getString("KEY_ID") ?: let {
            dismiss()
            return
        }
        // A missing name shows as an empty title, not null.
        luckName = requireArguments().getString("KEY_NAME") ?: ""
        price = requireArguments().getDouble("KEY_ATTACH")
        count = requireArguments().getInt("KEY_OTHER")
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.widget_dialog_shang_order, container, false)

    /**
     * This stays null until the coupon reply arrives. A buy click before then sends the order
     * without couponId.
     */
    var mCouponAmount: CouponAmount? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.shang_order_close).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<FontTextView2>(R.id.shang_order_name).text = luckName
        requireView().findViewById<FontTextView2>(R.id.shang_order_count).text = count.toString()
        // Opens the agreement page through the web route, passing the page address as KEY_URL.
        requireView().findViewById<FontTextView2>(R.id.shang_order_agreement).setOnClickListener {
            ARouter.getInstance()
                .build("/PAGE/base/web")
                .withString("KEY_URL", "https://www.app.example/agreements/agreement.html")
                .navigation()
        }
        // Each click sends a new order with the current luckId and count, and nothing here stops
        // repeated clicks.
        requireView().findViewById<ImageView>(R.id.shang_order_buy).setOnClickListener {
            repositoryManager
                .obtainRetrofitService(OrderService::class.java)
                .luckAddOrder(LinkedHashMap<String, Any>().apply {
                    put("pId", luckId)
                    put("buyCounts", count)
                    // couponId is added only when a coupon reply is stored and its id is
                    // non-empty.
                    mCouponAmount?.couponId?.let {
                        if (it.isNotEmpty()) put("couponId", it)
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result as List<LuckCongratulation> }
                .subscribe(object : ProgressSubscriber<List<LuckCongratulation>>(activity, errorHandler) {
                    override fun onNext(result: List<LuckCongratulation>) {
                        super.onNext(result)
                        // The dialog may already be closed when the response arrives
                        this@ShangDialogOrder.view?.findViewById<FontTextView2>(R.id.shang_order_amount) ?: return
                        // Exactly one result goes to dialog1. Any other size, including an empty
                        // list, goes to dialog2. Both receive the list under KEY_LIST.
                        if (result.size == 1) {
                            ARouter.getInstance()
                                .build("/PAGE/product/bounty/dialog1")
                                .withObject("KEY_LIST", result)
                                .navigation(activity, LoginNavigationCallbackImpl())
                        } else {
                            ARouter.getInstance()
                                .build("/PAGE/product/bounty/dialog2")
                                .withObject("KEY_LIST", result)
                                .navigation(activity, LoginNavigationCallbackImpl())
                        }
                        // The sheet closes only after navigation has been started, and only on
                        // success.
                        dismiss()
                    }

                    // Only a ServiceException with code "406" is handled here. It shows the
                    // insufficient-balance message, and confirming it opens the recharge page. The
                    // sheet itself stays open.
                    override fun onError(e: Throwable) {
                        if (e is ServiceException) {
                            if (e.code == "406") {
                                MessageDialog
                                    .Builder(activity)
                                    .setMessage(R.string.insufficient_balance)
                                    .setListener { dialog ->
                                        ARouter.getInstance()
                                            .build("/PAGE/base/recharge")
                                            .navigation(activity, LoginNavigationCallbackImpl())
                                    }
                                    .show()
                                // The 406 case ends the subscriber through super.onComplete and
                                // returns, so super.onError runs only for every other error.
                                super.onComplete()
                                return
                            }
                        }
                        super.onError(e)
                    }
                })
        }
        // The coupon quote is requested once per view creation with the same pId and buyCounts as
        // the order, and it does not depend on any click.
        repositoryManager
            .obtainRetrofitService(CommonService::class.java)
            .couponAmount(LinkedHashMap<String, Any>().apply {
                put("buyCounts", count)
                put("pId", luckId)
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ProgressSubscriber<CouponAmount>(activity, errorHandler) {
                override fun onNext(t: CouponAmount) {
                    super.onNext(t)
                    // The dialog may already be closed when the response arrives
                    this@ShangDialogOrder.view?.findViewById<FontTextView2>(R.id.shang_order_amount) ?: return
                    // Storing the reply here is what lets a later buy click attach its couponId.
                    mCouponAmount = t
                    // A null discountAmount is shown as "-¥0" before removeZero.
                    requireView().findViewById<FontTextView2>(R.id.shang_order_amount).text =
                        removeZero("-¥".plus(t.discountAmount ?: "0"))
                    // The total is price times count minus the discount, built from the decimal
                    // string of price so double rounding does not leak in. For example, price 9.9,
                    // count 3 and discount 2 give 29.7 - 2 = 27.7. The total is set only when this
                    // reply arrives.
                    requireView().findViewById<FontTextView2>(R.id.shang_order_total).text =
                        removeZero(
                            BigDecimal(price.toString())
                                .multiply(
                                    BigDecimal.valueOf(count.toLong())
                                )
                                .subtract(
                                    t.discountAmount
                                        ?.let { BigDecimal(it.toString()) }
                                        ?: BigDecimal.ZERO
                                ).toString()
                        )
                }
            })
    }

}
