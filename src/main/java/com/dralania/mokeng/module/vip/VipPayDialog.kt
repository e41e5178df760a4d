/*
 * Shows a bottom-sheet payment dialog where the user picks Alipay or WeChat, asks the server for a
 * signed order through UserService, and hands it to the matching pay entry. The confirm click runs
 * the sign request on the io scheduler, delivers it on the main thread, and calls aliPay or wxPay.
 * Those register this dialog as the OnPayListener before starting payment. onPayResult then
 * unregisters from both entries, shows a toast and dismisses on success, while mStateEnable tracks
 * the lifecycle so dismissal happens only while the dialog is started.
 */
package com.dralania.mokeng.module.vip

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler

/**
 * The same instance serves as the checkbox listener for both boxes and as the pay callback for
 * both entries.
 */
class VipPayDialog : BottomSheetDialogFragment(), CompoundButton.OnCheckedChangeListener, OnPayListener {

    /**
     * Created lazily on first use, which can be onPayResult, since it touches both entries.
     */
    private val mAliPayEntry: AliPayEntry by lazy {
        AliPayEntry.getInstance()
    }

    private val mWeChatPayEntry: WeChatPayEntry by lazy {
        WeChatPayEntry.getInstance()
    }
    /**
     * 价格
     */
    private var price: String? = null

    /**
     * Both are taken from the app component in onCreate and cleared in onDestroy.
     */
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    /**
     * context!! throws if the fragment is not attached when the dialog is built.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set by newInstance under KEY_ATTACH; it is null when the fragment is built another way,
        // and the price text is then left empty.
        price = arguments?.getString("KEY_ATTACH")
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.widget_dialog_order_pay, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CheckBox>(R.id.order_pay_ali).setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.order_pay_wechat).setOnCheckedChangeListener(this)
        requireView().findViewById<TextView>(R.id.product_pay_money).text = price
        requireView().findViewById<ImageView>(R.id.order_pay_close).setOnClickListener { dismiss() }
        // Only the Alipay box is checked here, so any other state, including both boxes unchecked,
        // requests the WeChat order.
        requireView().findViewById<TextView>(R.id.product_pay_sure).setOnClickListener {
            // The safe call makes a click after onDestroy do nothing, because repositoryManager is
            // null by then.
            repositoryManager?.run {
                if (requireView().findViewById<CheckBox>(R.id.order_pay_ali).isChecked) {
                    this.obtainRetrofitService(UserService::class.java)
                            .aLiSign("-1", 4)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                            .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                                override fun onNext(sign: String) {
                                    super.onNext(sign)
                                    // The reply can arrive after the dialog's view is gone, and a
                                    // missing view stops here so no payment starts for a closed
                                    // dialog.
                                    if (view?.findViewById<CheckBox>(R.id.order_pay_ali) == null) {
                                        return
                                    }
                                    aliPay(sign)
                                }
                            })
                } else {
                    this.obtainRetrofitService(UserService::class.java)
                            .weSign("-1", 4)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                            .subscribe(object : ProgressSubscriber<WeChatPayModel>(activity, errorHandler) {
                                override fun onNext(payModel: WeChatPayModel) {
                                    super.onNext(payModel)
                                    // This is the same guard as the Alipay branch; looking up the
                                    // Alipay box is enough to tell that the view still exists.
                                    if (view?.findViewById<CheckBox>(R.id.order_pay_ali) == null) {
                                        return
                                    }
                                    wxPay(payModel)
                                }
                            })
                }

            }
        }
        // Tapping a row sets both boxes explicitly, so a row click always leaves exactly one
        // method selected.
        requireView().findViewById<RelativeLayout>(R.id.order_pay_ali_layout).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.order_pay_ali).isChecked = true
            requireView().findViewById<CheckBox>(R.id.order_pay_wechat).isChecked = false
        }
        requireView().findViewById<RelativeLayout>(R.id.order_pay_wechat_layout).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.order_pay_ali).isChecked = false
            requireView().findViewById<CheckBox>(R.id.order_pay_wechat).isChecked = true
        }
    }

    override fun onResume() {
        super.onResume()
        mStateEnable = true
        // This runs on every resume with a fixed code and empty text; what it does is decided
        // inside WeChatPayEntry.
        WeChatPayEntry.getInstance().notifyResult(-9876, "")
    }

    /**
     * The listener is registered before pay() so the result reaches onPayResult, and the activity
     * is read at call time, so it is null if the fragment has detached.
     */
    internal fun wxPay(model: WeChatPayModel) {
        mWeChatPayEntry.model = model
        mWeChatPayEntry.registerListener(this)
        mWeChatPayEntry.setActivity(activity)
        mWeChatPayEntry.pay()
    }

    internal fun aliPay(info: String) {
        mAliPayEntry.model = info
        mAliPayEntry.registerListener(this)
        mAliPayEntry.activity = activity
        mAliPayEntry.pay()
    }

    /**
     * Unchecking the other box re-enters this method with isChecked false, which changes nothing,
     * so the calls do not loop. Unchecking a box directly still leaves both unchecked.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        when (compoundButton.id) {
            R.id.order_pay_ali -> {
                if (isChecked) {
                    requireView().findViewById<CheckBox>(R.id.order_pay_wechat).isChecked = false
                }
            }
            R.id.order_pay_wechat -> {
                if (isChecked) {
                    requireView().findViewById<CheckBox>(R.id.order_pay_ali).isChecked = false
                }
            }
        }
    }

    /**
     * Unregisters from both entries on every result, whichever one reported it, so each payment
     * needs a fresh registerListener call.
     */
    override fun onPayResult(type: Int, errCode: Int, result: String) {
        mAliPayEntry?.unregisterListener(this)
        mWeChatPayEntry?.unregisterListener(this)
        // Type 0 uses the Alipay strings, and there only 9000, compared as a long, counts as
        // success. Type 1 uses the WeChat codes, where 0 succeeds, -2 cancels and -1 fails. Any
        // other WeChat code, or any other type, shows nothing.
        when (type) {
            0 -> {
                when (errCode.toLong()) {
                    9000L -> {
                        // The dialog is dismissed only while mStateEnable is true. After onStop or
                        // onSaveInstanceState it stays open, but the success toast still shows.
                        if (mStateEnable) {
                            dismissAllowingStateLoss()
                        }
                        showToast(R.string.pay_success)

                    }
                    else -> {
                        showToast(R.string.ali_pay_failed)
                    }
                }
            }
            1 -> {
                when (errCode) {
                    -2 -> {
                        showToast(R.string.wechat_pay_cancel)
                    }
                    -1 -> {
                        showToast(R.string.wechat_pay_failed)
                    }
                    0 -> {
                        if (mStateEnable) {
                            dismissAllowingStateLoss()
                        }
                        showToast(R.string.pay_success)
                    }
                }
            }
        }
    }

    /**
     * True from onStart or onResume until onSaveInstanceState or onStop; only onPayResult reads
     * it.
     */
    private var mStateEnable: Boolean = false

    override fun onStart() {
        super.onStart()
        mStateEnable = true
    }

    override fun onSaveInstanceState(outState: Bundle) {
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

        /**
         * The price travels in the fragment arguments, so it is still there after recreation and
         * is read back in onCreate.
         */
        fun newInstance(price: String): VipPayDialog = VipPayDialog().apply {
            arguments = bundleOf("KEY_ATTACH" to price)
        }

    }
}
