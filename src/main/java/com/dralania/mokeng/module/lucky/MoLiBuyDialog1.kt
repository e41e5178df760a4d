/*
 * Bottom sheet that confirms buying a chosen number of a LuckDetail item and paying for it from
 * the account balance. newInstance packs the detail and count into the arguments, and onCreate
 * reads them back and gets the error handler and repository manager. onViewCreated fills in the
 * title, count and total price, then calls request, which loads the coupon discount and the user's
 * balance together. updateCouponMoney draws both once both have arrived. The buy button asks for
 * confirmation before createOrder places the order and routes to the result page.
 */
package com.dralania.mokeng.module.lucky

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation
import com.dralania.mokeng.app.data.entity.CouponAmount
import com.dralania.mokeng.app.data.entity.LuckDetail
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.MoLiRewardResult
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.ServiceException
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.widget.FontTextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zbc.mwkdialog.MessageDialog
import com.zbc.mwkdialog.base.BaseDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import java.math.BigDecimal

class MoLiBuyDialog1 : BottomSheetDialogFragment() {

    private var errorHandler: RxErrorHandler? = null

    private var repositoryManager: IRepositoryManager? = null

    lateinit var detail: LuckDetail

    /**
     * Number of units bought; it is sent with both the coupon query and the order request and is
     * multiplied into the shown price.
     */
    private var buyCounts:Int = 1

    private var intPutUseMoney = 0.0

    /**
     * Filled by request as the merged responses arrive; updateCouponMoney is only called once both
     * this and mCouponAmount are non-null.
     */
    private var mUserInfo: UserInfo? = null

    private var mCouponAmount: CouponAmount? = null

    companion object {
        /**
         * Both values go into the fragment arguments, and onCreate reads the detail back with
         * getSerializable and the count with getInt.
         */
        fun newInstance(detail:LuckDetail, count:Int): MoLiBuyDialog1 {
            return MoLiBuyDialog1().apply {
                arguments = bundleOf("KEY_ATTACH" to detail, "KEY_OTHER" to count)
            }
        }
    }

    /**
     * Throws NullPointerException when the fragment has no context.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            FixHeightBottomSheetDialog(
                    context ?: throw NullPointerException(),
                    R.style.CustomBottomSheetDialogTheme
            )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val detail: LuckDetail? = arguments?.getSerializable("KEY_ATTACH") as? LuckDetail
        // Bundle.getInt returns 0 for an absent key, so the fallback of 1 applies only when
        // arguments itself is null.
        this.buyCounts = arguments?.getInt("KEY_OTHER") ?: 1
        // When the argument is missing or not a LuckDetail, the sheet is dismissed and onCreate
        // returns before the error handler and repository manager are set.
        detail?.run {
            this@MoLiBuyDialog1.detail = detail
        }?:run {
            this@MoLiBuyDialog1.dismiss()
            return
        }
        // request and createOrder use the repository manager with !! and depend on these
        // assignments having run.
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context)
                .rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.moli_dialog_buy1,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.moli_buy_title).text = detail.name

        requireView().findViewById<TextView>(R.id.moli_buy_count).text = buyCounts.toString()

        // Converting presentPrice through its string form keeps the decimal digits as printed, so
        // a price of 9.9 with buyCounts 3 gives 29.7 and not a binary double tail; the result then
        // goes through removeZero.
        requireView().findViewById<FontTextView>(R.id.bounty_order_price2).text = "¥${BigDecimal(detail.presentPrice.toString()).multiply(BigDecimal(buyCounts)).toString().removeZero()}"

        // Buying goes through a confirmation dialog, and only its confirm callback calls
        // createOrder.
        requireView().findViewById<TextView>(R.id.moli_buy_buy).setOnClickListener {
            MessageDialog.Builder(activity)
                    .setMessage(R.string.full_balance_pay_confirm)
                    .setConfirm(R.string.confirm_and_pay)
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            createOrder()
                        }
                    })
                    .show()
        }
        requireView().findViewById<TextView>(R.id.moli_buy_agreement).setOnClickListener{

        }

        // Runs after the views exist, since the results are written straight into them.
        request()
    }

    private fun request() {

        // The coupon query and the balance query run in parallel; merge sends both results down
        // one stream typed as Any, in whichever order they finish.
        Observable.merge(
                repositoryManager!!.obtainRetrofitService(CommonService::class.java)
                        .couponAmount(
                                mapOf(
                                        "buyCounts" to buyCounts,
                                        "pId" to detail.id!!
                                )
                        )
                        .map { response ->
                            return@map response.parseData()
                        },

                repositoryManager!!.obtainRetrofitService(UserService::class.java)
                        .getMoney()
                        .map { response ->
                            return@map response.parseData()
                        }

        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ProgressSubscriber<Any>(activity, errorHandler) {
                    override fun onNext(data: Any) {
                        super.onNext(data)
                        // Results are told apart by their runtime type; any other type is ignored
                        // but still reaches the check below.
                        when (data) {
                            is UserInfo -> {
                                mUserInfo = data
                            }
                            is CouponAmount -> {
                                mCouponAmount = data
                            }
                        }
                        // Any later emission also redraws, because both fields stay set.
                        if (mUserInfo != null && mCouponAmount != null) {
                            updateCouponMoney()
                        }
                    }

                })
    }

    fun createOrder() {
        // With a null id no request is sent and the sheet stays open.
        detail.id?.run {
            repositoryManager!!.obtainRetrofitService(OrderService::class.java)
                    .luckAddOrder(this, buyCounts)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { response ->
                        return@map response.parseData()
                    }
                    .subscribe(object : ProgressSubscriber<List<BlindBoxCongratulation>>(activity, errorHandler) {
                        // The returned items go to the result page wrapped in a MoLiRewardResult
                        // with type 0, and the sheet is dismissed after navigation is started.
                        override fun onNext(result: List<BlindBoxCongratulation>) {
                            super.onNext(result)
                            ARouter.getInstance()
                                    .build("/PAGE/product/bounty/result")
                                    .withObject("KEY_OBJECT", MoLiRewardResult().apply {
                                        list = result
                                        type = 0
                                    })
                                    .navigation(activity, LoginNavigationCallbackImpl())
                            dismiss()
                        }

                        override fun onError(e: Throwable) {
                            // A ServiceException with code "406" shows the insufficient-balance
                            // message, whose confirm opens the recharge page; every other error
                            // takes the default ProgressSubscriber path.
                            if (e is ServiceException && e.code == "406") {
                                MessageDialog.Builder(activity)
                                        .setMessage(R.string.insufficient_balance)
                                        .setListener(object : MessageDialog.OnListener {
                                            override fun onConfirm(dialog: BaseDialog?) {
                                                ARouter.getInstance()
                                                        .build("/PAGE/base/recharge")
                                                        .navigation(activity, LoginNavigationCallbackImpl())
                                            }
                                        })
                                        .show()
                                super.onComplete()
                            } else {
                                super.onError(e)
                            }
                        }
                    })
        }
    }

    fun updateCouponMoney() {
        // A non-null discountAmount is shown as a negative amount in red with the coupon icon
        // visible; a null one shows fixed text in black and hides the icon.
        mCouponAmount!!.discountAmount?.run {
            requireView().findViewById<TextView>(R.id.bounty_order_coupon).text =
                    "-¥${mCouponAmount!!.discountAmount}"
            requireView().findViewById<TextView>(R.id.bounty_order_coupon).setTextColor(
                    resources.getColor(
                            R.color.custom_red
                    )
            )
            requireView().findViewById<ImageView>(R.id.bounty_order_coupon_image).visibility =
                    View.VISIBLE
        }?:run{
            requireView().findViewById<TextView>(R.id.bounty_order_coupon).text = "无可用"
            requireView().findViewById<TextView>(R.id.bounty_order_coupon).setTextColor(
                    resources.getColor(
                            R.color.custom_black
                    )
            )
            requireView().findViewById<ImageView>(R.id.bounty_order_coupon_image).visibility =
                    View.GONE
        }

        // The total line shows the balance from getMoney, formatted through removeZero, whether or
        // not a discount was found.
        requireView().findViewById<FontTextView>(R.id.proto_order_money_total).text =
                "¥${mUserInfo?.money?.toString()?.removeZero()}"
    }
}
