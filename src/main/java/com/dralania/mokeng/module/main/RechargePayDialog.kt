/*
 * Bottom-sheet dialog that takes a recharge amount and a type from its arguments and lets the user
 * pick one of two payment channels through mutually exclusive checkboxes. On confirm it creates a
 * recharge order, requests a signed payment payload for that order id, and hands the payload to
 * the Ali or WeChat pay entry singleton. The entry calls back onPayResult, where a success shows a
 * toast, posts an EventBus event tagged "TAG_Recharge" and closes the dialog. The lifecycle
 * callbacks keep mStateEnable current so that the dialog is only dismissed while it is started.
 */
package com.dralania.mokeng.module.main

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.integration.cache.Cache
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.RechargeAmount
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import org.simple.eventbus.EventBus

class RechargePayDialog : BottomSheetDialogFragment(), CompoundButton.OnCheckedChangeListener, OnPayListener {

    /**
     * Set true in onStart and onResume, and false in onStop and onSaveInstanceState; onPayResult
     * reads it before dismissing.
     */
    private var mStateEnable: Boolean = false
    /**
     * Assigned in onCreate from the "KEY_OBJECT" argument, so any read before that, or after the
     * argument was missing, throws.
     */
    lateinit var config: RechargeAmount
    private var orderId: String? = null
    /**
     * Taken from "KEY_TYPE" and sent as the "type" request parameter; onPayResult's own type
     * parameter shadows it there.
     */
    private var type: Int = 0
    private var userInfo: UserInfo? = null
    /**
     * The pay entries are shared singletons, fetched on first use; this dialog registers itself as
     * their listener only when a payment starts.
     */
    private val mAliPayEntry: AliPayEntry by lazy {
        AliPayEntry.getInstance()
    }
    private val mWeChatPayEntry: WeChatPayEntry by lazy {
        WeChatPayEntry.getInstance()
    }

    private val errorHandler: RxErrorHandler by lazy {
        ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
    }
    private val repositoryManager: IRepositoryManager by lazy {
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    /**
     * The app-wide extras cache, read in onViewCreated for the kept user info.
     */
    private val cache: Cache<String, Any> by lazy {
        ArmsUtils.obtainAppComponentFromContext(context).extras()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment has no context when the dialog is created.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key yields 0.
        type = arguments?.getInt("KEY_TYPE") ?: 0
        (arguments?.getSerializable("KEY_OBJECT") as RechargeAmount?)?.run {
            config = this
        } ?: apply {
            showToast(R.string.no_useful_info)
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_recharge_pay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prefers the in-memory cached user and falls back to the copy stored in device
        // preferences.
        userInfo = cache?.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
                ?: DataHelper.getDeviceData(activity, "SP_UserInfo") as UserInfo?
        view.findViewById<CheckBox>(R.id.order_pay_ali).setOnCheckedChangeListener(this)
        view.findViewById<CheckBox>(R.id.order_pay_wechat).setOnCheckedChangeListener(this)
        view.findViewById<TextView>(R.id.product_pay_sure).setOnClickListener {
            val params = linkedMapOf<String, Any>()
            // A custom amount sends its money as orderMoney, e.g. a custom config of 50 gives
            // orderMoney=50.0 and type; a preset sends only its configId and type.
            if (getString(R.string.custom) == config.name) params["orderMoney"] = config.money.toDouble()
            else params["configId"] = config.id
            params["type"] = type
            // Only the Ali checkbox is tested, so every other state, including neither box
            // checked, takes the WeChat path.
            if (view.findViewById<CheckBox>(R.id.order_pay_ali).isChecked)
                // Create the order, unwrap its result, then use its id to request an Ali sign with
                // 3 as the second argument; the unwrapped sign string reaches onNext on the main
                // thread.
                repositoryManager.obtainRetrofitService(OrderService::class.java)
                        .rechargeOrder(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .flatMap {
                            // Recorded before the sign request, so it holds the order id even if
                            // signing then fails.
                            orderId = it.id
                            repositoryManager.obtainRetrofitService(UserService::class.java)
                                    .aLiSign(it.id, 3)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                        }
                        .map { it.result }
                        .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                            override fun onNext(sign: String) {
                                super.onNext(sign)
                                // Skip paying when the dialog's view is already gone
                                this@RechargePayDialog.view?.findViewById<CheckBox>(R.id.order_pay_ali) ?: return
                                aliPay(sign)
                            }
                        })
            else
                repositoryManager.obtainRetrofitService(OrderService::class.java)
                        .rechargeOrder(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .flatMap {
                            // Same chain as the Ali path, but the sign request returns a WeChat
                            // payment model.
                            orderId = it.id
                            repositoryManager.obtainRetrofitService(UserService::class.java)
                                    .weSign(it.id, 3)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                        }
                        .map { it.result }
                        .subscribe(object : ProgressSubscriber<WeChatPayModel>(activity, errorHandler) {
                            override fun onNext(payModel: WeChatPayModel) {
                                super.onNext(payModel)
                                // Skip paying when the dialog's view is already gone
                                this@RechargePayDialog.view?.findViewById<CheckBox>(R.id.order_pay_ali) ?: return
                                wxPay(payModel)
                            }
                        })
        }
        // Tapping a row selects its option by setting both boxes directly, on top of the exclusion
        // done in onCheckedChanged.
        view.findViewById<RelativeLayout>(R.id.order_pay_ali_layout).setOnClickListener {
            view.findViewById<CheckBox>(R.id.order_pay_ali).isChecked = true
            view.findViewById<CheckBox>(R.id.order_pay_wechat).isChecked = false
        }
        view.findViewById<RelativeLayout>(R.id.order_pay_wechat_layout).setOnClickListener {
            view.findViewById<CheckBox>(R.id.order_pay_ali).isChecked = false
            view.findViewById<CheckBox>(R.id.order_pay_wechat).isChecked = true
        }
    }

    override fun onResume() {
        super.onResume()
        mStateEnable = true
        WeChatPayEntry.getInstance().notifyResult(-9876, "")
        // Applied on every resume.
        dialog?.window?.setBackgroundDrawableResource(R.color.white60)
    }

    fun wxPay(model: WeChatPayModel) {
        mWeChatPayEntry.model = model
        // The listener is registered before pay() so that the result is delivered to onPayResult.
        mWeChatPayEntry.registerListener(this)
        mWeChatPayEntry.activity = activity
        mWeChatPayEntry.pay()
    }

    fun aliPay(info: String) {
        mAliPayEntry.model = info
        mAliPayEntry.registerListener(this)
        mAliPayEntry.activity = activity
        mAliPayEntry.pay()
    }

    /**
     * Acts only when a box becomes checked, so unchecking the other box fires this once more with
     * false and stops there.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
        when (compoundButton.id) {
            R.id.order_pay_ali -> if (b) view!!.findViewById<CheckBox>(R.id.order_pay_wechat).isChecked = false
            R.id.order_pay_wechat -> if (b) view!!.findViewById<CheckBox>(R.id.order_pay_ali).isChecked = false
        }
    }

    override fun onPayResult(type: Int, errCode: Int, result: String) {
        // Both entries are unregistered whichever one answered, so a later result from either no
        // longer reaches this dialog.
        mAliPayEntry?.unregisterListener(this)
        mWeChatPayEntry?.unregisterListener(this)
        when (type) {
            // Type 0 treats 9000 as success and any other code as the Ali failure.
            0 -> when (errCode) {
                9000 -> {
                    // The toast and the event still happen when the dialog is stopped; only the
                    // dismissal is skipped.
                    if (mStateEnable) dismissAllowingStateLoss()
                    showToast(R.string.recharge_success)
                    // Subscribers of "TAG_Recharge" receive 1 after either kind of success.
                    EventBus.getDefault().post(1, "TAG_Recharge")
                }
                else -> showToast(R.string.ali_pay_failed)
            }
            // Type 1 treats 0 as success, -1 as failure and -2 as cancel. Other codes, and types
            // other than 0 and 1, show nothing.
            1 -> when (errCode) {
                0 -> {
                    if (mStateEnable) dismissAllowingStateLoss()
                    showToast(R.string.recharge_success)
                    EventBus.getDefault().post(1, "TAG_Recharge")
                }
                -1 -> showToast(R.string.wechat_pay_failed)
                -2 -> showToast(R.string.wechat_pay_cancel)

            }
        }

    }

    override fun onStart() {
        super.onStart()
        mStateEnable = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Cleared before super saves state, so no dismissal starts after that point.
        mStateEnable = false
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        mStateEnable = false
        super.onStop()
    }

    companion object {
        /**
         * Packs the config under "KEY_OBJECT" and the type under "KEY_TYPE", the keys that
         * onCreate reads back.
         */
        fun newInstance(config: RechargeAmount, type: Int) = RechargePayDialog().apply {
            arguments = bundleOf("KEY_OBJECT" to config, "KEY_TYPE" to type)
        }
    }
}
