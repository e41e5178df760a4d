/*
 * Bottom-sheet dialog that lets the user pay for a single order or a batch of orders with Alipay
 * or WeChat Pay. A companion factory packs the order ids, amount and flags into the arguments,
 * onCreate reads them back, and the view shows the amount and two mutually exclusive payment
 * choices. The confirm button asks UserService for a signed payment payload and hands it to the
 * matching pay entry, with this dialog registered as its listener. onPayResult then posts a
 * PaySuccessEvent and closes the sheet on success. mStateEnable, set by the lifecycle callbacks,
 * decides whether a late result may dismiss the dialog.
 */
package com.dralania.mokeng.module.product.orderLine

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.event.PaySuccessEvent
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus
import java.util.Locale

class OrderPayDialog : BottomSheetDialogFragment(), CompoundButton.OnCheckedChangeListener, OnPayListener, View.OnClickListener {

    /**
     * Single-order id, sent to the sign requests with flag 0 when orderIds is empty. It is also
     * the fallback id in PaySuccessEvent when baseOrderId is null.
     */
    private var orderId: String? = null
    private var baseOrderId: String? = null
    private var isTicket = false
    private var jumpDetail = false
    private var money = 0.0
    /**
     * Batch id string, set only by the two-argument factory. When it is non-empty it takes
     * priority over orderId in every sign request, which then sends flag 1.
     */
    private var orderIds: String? = null
    private var skuId: String? = null
    private var buyCount = 0

    private val mAliPayEntry by lazy { AliPayEntry.getInstance() }
    private val mWeChatPayEntry by lazy { WeChatPayEntry.getInstance() }

    /**
     * 标记页面各种生命周期 和接口回调的先后顺序问题
     */
    private var mStateEnable = false

    /**
     * Taken from the app component in onCreate and cleared in onDestroy. The `!!` uses in onClick
     * rely on these being set.
     */
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Argument keys must match those written by the newInstance factories. Keys a factory
        // leaves out fall back to null, false or 0.
        orderId = requireArguments().getString("KEY_ID")
        baseOrderId = requireArguments().getString("KEY_OBJECT")
        isTicket = requireArguments().getBoolean("KEY_BOOLEAN")
        jumpDetail = requireArguments().getBoolean("KEY_POSITION")
        // Every shown factory writes KEY_ATTACH, so the -1.0 default only applies to arguments
        // built elsewhere.
        money = requireArguments().getDouble("KEY_ATTACH", -1.0)
        orderIds = requireArguments().getString("KEY_LIST")
        skuId = requireArguments().getString("KEY_OTHER")
        buyCount = requireArguments().getInt("KEY_TYPE")
        // The batch factory leaves KEY_ID unset, so this check only fails when both ids are
        // missing. In that case the dialog shows a toast, dismisses itself and returns before the
        // error handler and repository are obtained.
        if (TextUtils.isEmpty(orderId) && TextUtils.isEmpty(orderIds)) {
            showToast(R.string.no_useful_info)
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(requireContext()).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(requireContext()).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.widget_dialog_order_pay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.order_pay_close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.product_pay_sure).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.order_pay_ali_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.order_pay_wechat_layout).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.order_pay_ali).setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.order_pay_wechat).setOnCheckedChangeListener(this)
        // Formats the amount to two decimals with the default locale. For example 12.5 shows as
        // "12.50", and an amount of 0.0 was already turned into 0.01 by the factory, so it shows
        // as "0.01".
        requireView().findViewById<TextView>(R.id.product_pay_money).text = String.format(Locale.getDefault(), "%.2f", money)
    }

    override fun onResume() {
        super.onResume()
        // The flag is set before notifyResult, so any onPayResult call made during that call sees
        // the dialog as able to dismiss.
        mStateEnable = true
        WeChatPayEntry.getInstance().notifyResult(-9876, "")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.ixvavik.oqsl.R.id.order_pay_close -> {
                // For a single order, closing the sheet also opens the order detail page through
                // the login-checking navigation callback. For a batch, it just dismisses.
                if (TextUtils.isEmpty(orderIds))
                    ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID", orderId).navigation(activity, LoginNavigationCallbackImpl())
                dismiss()
            }
            com.ixvavik.oqsl.R.id.product_pay_sure -> {
                // Only the Alipay box is read. Any state where it is unchecked, including both
                // boxes cleared, goes to the WeChat branch.
                val isChecked = requireView().findViewById<CheckBox>(R.id.order_pay_ali).isChecked
                if (isChecked) {
                    if (TextUtils.isEmpty(orderIds))
                        repositoryManager!!.obtainRetrofitService(UserService::class.java)
                                .aLiSign(orderId!!, 0)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { baseResponse -> baseResponse.result }
                                .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                                    override fun onNext(sign: String) {
                                        super.onNext(sign)
                                        // If the fragment's view is gone by the time the sign
                                        // arrives, nothing is launched. This keeps the pay SDK
                                        // from starting after the dialog has been torn down.
                                        view?.findViewById<CheckBox>(R.id.order_pay_ali) ?: return
                                        aliPay(sign)
                                    }
                                })
                    else
                        repositoryManager!!.obtainRetrofitService(UserService::class.java)
                                .aLiSign(orderIds!!, 1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { baseResponse -> baseResponse.result }
                                .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                                    override fun onNext(sign: String) {
                                        super.onNext(sign)
                                        view?.findViewById<CheckBox>(R.id.order_pay_ali) ?: return
                                        aliPay(sign)
                                    }
                                })
                } else {
                    // Same selection as the Alipay branch: the batch id with flag 1 if present,
                    // otherwise the single id with flag 0.
                    if (TextUtils.isEmpty(orderIds))
                        repositoryManager!!.obtainRetrofitService(UserService::class.java)
                                .weSign(orderId!!, 0)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { baseResponse -> baseResponse.result }
                                .subscribe(object : ProgressSubscriber<WeChatPayModel>(activity, errorHandler) {
                                    override fun onNext(payModel: WeChatPayModel) {
                                        super.onNext(payModel)
                                        view?.findViewById<CheckBox>(R.id.order_pay_ali) ?: return
                                        wxPay(payModel)
                                    }
                                })
                    else
                        repositoryManager!!.obtainRetrofitService(UserService::class.java)
                                .weSign(orderIds!!, 1)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { baseResponse -> baseResponse.result }
                                .subscribe(object : ProgressSubscriber<WeChatPayModel>(activity, errorHandler) {
                                    override fun onNext(payModel: WeChatPayModel) {
                                        super.onNext(payModel)
                                        view?.findViewById<CheckBox>(R.id.order_pay_ali) ?: return
                                        wxPay(payModel)
                                    }
                                })
                }
            }
            com.ixvavik.oqsl.R.id.order_pay_ali_layout -> {
                // Tapping a whole row sets both boxes directly, so the row always leaves exactly
                // one method selected.
                requireView().findViewById<CheckBox>(R.id.order_pay_ali).isChecked = true
                requireView().findViewById<CheckBox>(R.id.order_pay_wechat).isChecked = false
            }
            com.ixvavik.oqsl.R.id.order_pay_wechat_layout -> {
                requireView().findViewById<CheckBox>(R.id.order_pay_ali).isChecked = false
                requireView().findViewById<CheckBox>(R.id.order_pay_wechat).isChecked = true
            }
        }
    }

    /**
     * Configures the shared WeChat entry and then starts payment. The listener is registered
     * before pay() so the result comes back to onPayResult.
     */
    fun wxPay(model: WeChatPayModel) {
        mWeChatPayEntry.run {
            setModel(model)
            registerListener(this@OrderPayDialog)
            activity = this@OrderPayDialog.activity
            pay()
        }
    }

    /**
     * Alipay counterpart of wxPay; it takes the signed order string from aLiSign as the model.
     */
    fun aliPay(info: String) {
        mAliPayEntry.run {
            setModel(info)
            registerListener(this@OrderPayDialog)
            activity = this@OrderPayDialog.activity
            pay()
        }
    }

    /**
     * Checking one box clears the other. Unchecking a box does not re-check the other one.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
        when (compoundButton.id) {
            com.ixvavik.oqsl.R.id.order_pay_ali -> if (b) requireView().findViewById<CheckBox>(R.id.order_pay_wechat).isChecked = false
            com.ixvavik.oqsl.R.id.order_pay_wechat -> if (b) requireView().findViewById<CheckBox>(R.id.order_pay_ali).isChecked = false
        }
    }

    /**
     * 支付回调
     *
     * @param type    支付方式
     * @param errCode 返回码
     */
    override fun onPayResult(type: Int, errCode: Int, result: String) {
        // Both entries are unregistered first, so each registration delivers at most one result to
        // this dialog.
        mAliPayEntry?.unregisterListener(this)
        mWeChatPayEntry?.unregisterListener(this)
        when (type) {
            // Type 0 is the Alipay path, where only code 9000 counts as success. Any other code
            // shows the failure toast.
            0 ->
                if (errCode == 9000) {
                    // The event carries baseOrderId, falling back to orderId, together with the
                    // ticket, jump-detail, count and SKU values from the arguments, under the
                    // "TAG_Pay" tag.
                    EventBus.getDefault().post(PaySuccessEvent(baseOrderId ?: orderId, isTicket, jumpDetail, buyCount, skuId), "TAG_Pay")
                    showToast(R.string.ali_pay_success)
                    // Dismisses only while the fragment is started and its state is not yet saved.
                    // Otherwise the sheet stays open after a successful payment.
                    if (mStateEnable) dismissAllowingStateLoss()
                } else showToast(R.string.ali_pay_failed)
            // Type 1 is WeChat: code 0 means success, -2 means cancel and -1 means failure. Any
            // other code shows nothing.
            1 ->
                when (errCode) {
                    0 -> {
                        EventBus.getDefault().post(PaySuccessEvent(baseOrderId ?: orderId, isTicket, jumpDetail, buyCount, skuId), "TAG_Pay")
                        showToast(R.string.wechat_pay_success)
                        if (mStateEnable) dismissAllowingStateLoss()
                    }
                    -2 -> showToast(R.string.wechat_pay_cancel)
                    -1 -> showToast(R.string.wechat_pay_failed)
                }
        }
    }

    override fun onStart() {
        super.onStart()
        // Together with onResume, this marks the window in which dismissing is allowed.
        // onSaveInstanceState and onStop close that window again.
        mStateEnable = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Cleared before the superclass saves state, so a pay result arriving after this point
        // will not try to dismiss.
        mStateEnable = false
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        mStateEnable = false
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        errorHandler = null
        repositoryManager = null
    }

    companion object {

        @JvmStatic
        fun newInstance(orderId: String, baseOrderId: String, money: Double, skuId: String): OrderPayDialog {
            return OrderPayDialog().apply {
                arguments = bundleOf(
                        "KEY_ID" to orderId,
                        "KEY_OBJECT" to baseOrderId,
                        "KEY_ATTACH" to if (money == 0.0) 0.01 else money,
                        "KEY_OTHER" to skuId
                )
            }
        }

        /**
         * Full single-order factory; baseOrderId defaults to null, so success events then fall
         * back to orderId.
         */
        @JvmStatic
        fun newInstance(orderId: String, money: Double, isTicket: Boolean, isJumpDetail: Boolean, buyCount: Int, skuId: String?, baseOrderId: String? = null): OrderPayDialog {
            return OrderPayDialog().apply {
                arguments = bundleOf(
                        "KEY_ID" to orderId,
                        "KEY_BOOLEAN" to isTicket,
                        "KEY_POSITION" to isJumpDetail,
                        "KEY_ATTACH" to if (money == 0.0) 0.01 else money,
                        "KEY_TYPE" to buyCount,
                        "KEY_OTHER" to skuId,
                        "KEY_OBJECT" to baseOrderId
                )
            }
        }

        /**
         * Batch factory: only orderIds and the amount are stored, and an amount of 0.0 is replaced
         * by 0.01 as in the other factories.
         */
        @JvmStatic
        fun newInstance(money: Double, orderIds: String): OrderPayDialog {
            return OrderPayDialog().apply { arguments = bundleOf("KEY_LIST" to orderIds, "KEY_ATTACH" to if (money == 0.0) 0.01 else money) }
        }
    }

}
