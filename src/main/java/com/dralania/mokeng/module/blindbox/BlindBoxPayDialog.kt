/*
 * A bottom-sheet payment dialog for one order: it reads an order from its arguments, shows the
 * amount, and lets the user pick one of two checkboxes. The confirm button asks the server for a
 * signed payment request for that order. It hands the response to the matching payment entry, with
 * this dialog registered as that entry's listener. The outcome returns through onPayResult, which
 * unregisters the listener and dismisses the dialog only while mStateEnable is true. On success it
 * also posts a BlindBoxEvent tagged "TAG_BlindBox". Create it through newInstance, because
 * onCreate asserts that arguments exist.
 */
package com.dralania.mokeng.module.blindbox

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

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import me.jessyan.rxerrorhandler.core.RxErrorHandler

import org.simple.eventbus.EventBus

class BlindBoxPayDialog : BottomSheetDialogFragment(), CompoundButton.OnCheckedChangeListener, OnPayListener {
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    /**
     * Set true in onStart and onResume and false in onSaveInstanceState and onStop. onPayResult
     * checks it before calling dismiss, so no fragment transaction is committed after state has
     * been saved.
     */
    private var mStateEnable: Boolean = false // 状态是否可用

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is built.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    /**
     * Both entries come from getInstance and can be shared beyond this dialog, which is why
     * onPayResult unregisters this listener from both.
     */
    private val mAliPayEntry by lazy { AliPayEntry.getInstance() }
    private val mWeChatPayEntry by lazy { WeChatPayEntry.getInstance() }

    private var orderReturn: OrderReturn? = null

    private var orderId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the stored value is null, the dialog shows a toast and dismisses. The early return
        // then leaves orderId, errorHandler and repositoryManager unset.
        orderReturn = arguments!!.getSerializable("KEY_OBJECT") as OrderReturn?
        if (orderReturn == null) {
            showToast(R.string.no_useful_info)
            dismiss()
            return
        }
        orderId = orderReturn!!.id
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_order_pay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CheckBox>(R.id.order_pay_ali).setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.order_pay_wechat).setOnCheckedChangeListener(this)
        // Formats to two decimals in the device locale, e.g. 12.5 becomes "12.50", or "12,50" in
        // locales that use a comma.
        requireView().findViewById<TextView>(R.id.product_pay_money).text = String.format(Locale.getDefault(), "%.2f", orderReturn!!.orderMoney)

        requireView().findViewById<ImageView>(R.id.order_pay_close).setOnClickListener { this.dismiss() }
        requireView().findViewById<TextView>(R.id.product_pay_sure).setOnClickListener {
            // Only a checked Ali box selects the first branch. Every other state, including both
            // boxes unchecked, goes to the WeChat branch.
            if (requireView().findViewById<CheckBox>(R.id.order_pay_ali).isChecked) {
                // The request runs on the io scheduler and is observed on the main thread. map
                // unwraps the response's result field before the ProgressSubscriber sees it.
                repositoryManager!!
                        .obtainRetrofitService(UserService::class.java)
                        .aLiSign(orderId!!, 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                            override fun onNext(t: String) {
                                super.onNext(t)
                                // If the fragment's view is already gone when the response
                                // arrives, the payment is not started.
                                view?.findViewById<CheckBox>(R.id.order_pay_ali) ?: return
                                aliPay(t)
                            }
                        })
            } else {
                repositoryManager!!
                        .obtainRetrofitService(UserService::class.java)
                        .weSign(orderId!!, 0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { it.result }
                        .subscribe(object : ProgressSubscriber<WeChatPayModel>(activity, errorHandler) {
                            override fun onNext(t: WeChatPayModel) {
                                super.onNext(t)
                                // The Ali checkbox lookup is used only to test that the view still
                                // exists, the same way as in the first branch.
                                view?.findViewById<CheckBox>(R.id.order_pay_ali) ?: return
                                wxPay(t)
                            }
                        })
            }
        }
        // Tapping a whole row sets both boxes explicitly, so the row acts as a radio choice.
        requireView().findViewById<RelativeLayout>(R.id.order_pay_ali_layout)
                .setOnClickListener {
                    requireView().findViewById<CheckBox>(R.id.order_pay_ali).isChecked = true
                    requireView().findViewById<CheckBox>(R.id.order_pay_wechat).isChecked = false
                }
        requireView().findViewById<RelativeLayout>(R.id.order_pay_wechat_layout)
                .setOnClickListener {
                    requireView().findViewById<CheckBox>(R.id.order_pay_ali).isChecked = false
                    requireView().findViewById<CheckBox>(R.id.order_pay_wechat).isChecked = true
                }
    }

    /**
     * Returning from an external payment app resumes the fragment, so mStateEnable is restored
     * here as well as in onStart.
     */
    override fun onResume() {
        super.onResume()
        mStateEnable = true
        // 设置回调，为空则重置支付状态为可操作状态
        WeChatPayEntry.getInstance().notifyResult(-9876, "")
    }


    /**
     * The model, listener and activity are set before pay(), so the entry has everything it needs
     * when it launches the payment.
     */
    private fun wxPay(model: WeChatPayModel) {
        mWeChatPayEntry.setModel(model)
        mWeChatPayEntry.registerListener(this)
        mWeChatPayEntry.setActivity(activity)
        mWeChatPayEntry.pay()
    }

    private fun aliPay(info: String?) {
        mAliPayEntry.setModel(info)
        mAliPayEntry.registerListener(this)
        mAliPayEntry.setActivity(activity)
        mAliPayEntry.pay()
    }


    /**
     * Checking one box clears the other. Unchecking does nothing, so both boxes can end up
     * unchecked.
     */
    override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
        when (compoundButton.id) {
            com.ixvavik.oqsl.R.id.order_pay_ali -> if (b) requireView().findViewById<CheckBox>(R.id.order_pay_wechat).isChecked = false
            com.ixvavik.oqsl.R.id.order_pay_wechat -> if (b) requireView().findViewById<CheckBox>(R.id.order_pay_ali).isChecked = false
        }
    }

    /**
     * Type 0 is handled as the Ali result, where errCode 9000 counts as success. Type 1 is WeChat,
     * where 0 is success, -1 is failure and -2 is cancel. Any other type or code is ignored after
     * the listeners are removed.
     */
    override fun onPayResult(type: Int, errCode: Int, result: String) {
        mAliPayEntry?.unregisterListener(this)
        mWeChatPayEntry?.unregisterListener(this)
        when (type) {
            0 -> {
                if (errCode == 9000) {
                    if (mStateEnable) {
                        dismiss()
                    }
                    // The event is posted even when dismiss was skipped because state was already
                    // saved.
                    EventBus.getDefault().post(BlindBoxEvent(1), "TAG_BlindBox")
                } else {
                    showToast(R.string.ali_pay_failed)
                }
            }
            1 -> when (errCode) {
                0 -> {
                    if (mStateEnable) dismiss()
                    EventBus.getDefault().post(BlindBoxEvent(1), "TAG_BlindBox")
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
        // Cleared before super so that no callback arriving during saving can dismiss the dialog.
        mStateEnable = false
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        mStateEnable = false
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The injected helpers are dropped. A sign request still in flight keeps its own
        // subscriber and errorHandler reference.
        this.errorHandler = null
        this.repositoryManager = null
    }

    companion object {

        /**
         * Stores the order under "KEY_OBJECT", the key onCreate reads back.
         */
        fun newInstance(orderReturn: OrderReturn): BlindBoxPayDialog {
            val fragment = BlindBoxPayDialog()
            val bundle = Bundle()
            bundle.putSerializable("KEY_OBJECT", orderReturn)
            fragment.arguments = bundle
            return fragment
        }
    }
}
