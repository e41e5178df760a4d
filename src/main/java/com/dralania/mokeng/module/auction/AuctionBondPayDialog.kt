/*
 * A bottom-sheet dialog for paying an auction bond, which can take part of the amount from the
 * user's account balance and the rest through Alipay or WeChat Pay. When the view is created, it
 * loads the balance, and the balance switch fills intPutUseMoney. That amount can also be edited
 * through an alert dialog whose answer comes back as a "money_result" bus event. On confirm,
 * submit() creates the bond order for the chosen payType, then either finishes at once or fetches
 * a signed order and hands it to a pay entry. The pay entry reports back through onPayResult, and
 * every success posts "refresh_auction" with the auction id and closes the sheet.
 */
package com.dralania.mokeng.module.auction

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf

import ch.ielse.view.SwitchView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.widget.CommonAlertDialog
import com.dralania.mokeng.widget.FontTextView
import com.zbc.mwkdialog.MessageDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import kotlin.math.min

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.simple.eventbus.Subscriber

class AuctionBondPayDialog : BottomSheetDialogFragment(), SwitchView.OnStateChangedListener, OnPayListener {

    /**
     * Read from the fragment arguments in onCreate; the dialog requires a non-empty value, and
     * submit() dereferences it with !!.
     */
    private var auctionId: String? = null
    /**
     * Chooses between auctionBondSelf and auctionBond in submit() and between the two default tip
     * texts.
     */
    private var createBySelf: Boolean = false
    private var auctionBondPrice: Double = 0.0

    private var repositoryManager: com.jess.arms.integration.IRepositoryManager? = null
    private var errorHandler: me.jessyan.rxerrorhandler.core.RxErrorHandler? = null

    private var mUserInfo: UserInfo? = null
    /**
     * 0 selects Alipay and 1 selects WeChat Pay; the sheet opens with WeChat selected.
     */
    private var payType: Int = 1

    private val mAliPayEntry by lazy { AliPayEntry.getInstance() }
    private val mWeChatPayEntry by lazy {  WeChatPayEntry.getInstance() }
    private var tipString: String? = null

    companion object {
        /**
         * The bundle keys must match the ones read back in onCreate, since the arguments are the
         * only way these values reach the fragment.
         */
        fun newInstance(id: String, bondPrice: Double, createBySelf: Boolean = false, tipString: String? = null): AuctionBondPayDialog {
            return AuctionBondPayDialog().apply {
                this.arguments = bundleOf("KEY_ID" to id, "KEY_ATTACH" to bondPrice
                    , "KEY_BOOLEAN" to createBySelf, "KEY_OTHER" to tipString)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers before the auction id is checked, so even a dialog that dismisses itself at
        // once stays registered until onDestroy unregisters it.
        org.simple.eventbus.EventBus.getDefault().register(this)
        auctionId = arguments?.getString("KEY_ID")
        createBySelf = arguments?.getBoolean("KEY_BOOLEAN")?:false
        auctionBondPrice = arguments?.getDouble("KEY_ATTACH")?:0.0
        tipString = arguments?.getString("KEY_OTHER")
        // With no auction id, it returns before the error handler and repository manager are
        // fetched.
        if (auctionId.isNullOrEmpty()) {
            showToast("没有获取到拍卖相关信息")
            dismiss()
            return
        }
        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.auction_dialog_bond_pay, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //获取账号余额
        repositoryManager!!.obtainRetrofitService(UserService::class.java)
            .getMoney()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.result }
            .subscribe(object : ErrorHandleSubscriber<UserInfo>(errorHandler) {
                // Stores the balance so the switch and the edit dialog can use it, then turns the
                // switch on, which applies as much balance as the bond allows.
                override fun onNext(t: UserInfo) {
                    mUserInfo = t
                    // The balance arrives asynchronously, so the view may already be gone;
                    // requireView() would throw in that case.
                    if (this@AuctionBondPayDialog.view == null) return
                    requireView().findViewById<TextView>(R.id.proto_order_money_total).text = resources.getString(R.string.left_money, t.money?.toString()?.removeZero() ?: "0.0")
                    toggleToOn(requireView().findViewById<SwitchView>(R.id.proto_order_money_checkbox))
                }
            })
        // A tip passed to newInstance takes precedence over both built-in tip strings.
        requireView().findViewById<TextView>(R.id.auction_bond_pay_tips).text = tipString?:resources.getString(if(createBySelf) R.string.auction_bond_tips_self else R.string.auction_bond_tips)
        requireView().findViewById<SwitchView>(R.id.proto_order_money_checkbox).setOnStateChangedListener(this)
        requireView().findViewById<TextView>(R.id.proto_order_money_used).setOnClickListener {
            with(requireView().findViewById<SwitchView>(R.id.proto_order_money_checkbox)) {
                // The deduction can only be edited while the balance switch is on.
                if (isOpened) {
                    //编辑使用额度
                    val userInfo = mUserInfo
                    if (userInfo != null) {
                        // The input is capped at the smaller of balance and bond price; the
                        // entered value comes back through the "money_result" tag to onMoneyEvent
                        // rather than through a button callback.
                        CommonAlertDialog.builder(activity!!)
                            .setTitle(getString(R.string.left_money, userInfo.money.toString()))
                            .setMsg(getString(R.string.fill_in_deduction_amount))
                            .setTitleType(1)
                            .setEditModel(true)                                //设置输入框模式
                            .setEditInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)                           //设置输入模式
                            .setEditContent(if(intPutUseMoney == 0.0) "" else intPutUseMoney.toString().removeZero())
                            .setEditMax(min(userInfo.money ?: 0.0, auctionBondPrice))
                            .setEditEventTag("money_result")
                            .setPositiveButton(null)
                            .build()
                            .show()
                    }
                }
            }
        }
        requireView().findViewById<FontTextView>(R.id.product_trans_item_price).text = auctionBondPrice.toString().removeZero()
        requireView().findViewById<TextView>(R.id.proto_reserve_dialog_button).setOnClickListener {
            // Compares with BigDecimal compareTo, so scale does not matter; for example, bond
            // 100.0 with 100.0 of balance gives zero and asks for confirmation first, while 60.0
            // of balance leaves 40.0 and submits directly.
            if (auctionBondPrice.toBigDecimal().subtract(intPutUseMoney.toBigDecimal()).compareTo(BigDecimal.ZERO) == 0) {
                //使用余额全额支付
                activity?.let {
                    MessageDialog.Builder(it).setMessage(R.string.full_balance_pay_confirm).setConfirm(R.string.confirm_and_pay)
                        .setListener {
                            submit()
                        }
                        .show()
                }
            } else {
                submit()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.pay_ali_layout).setOnClickListener {
            payType = 0
            updatePay()
        }
        requireView().findViewById<LinearLayout>(R.id.pay_wechat_layout).setOnClickListener {
            payType = 1
            updatePay()
        }
        updatePay()
    }

    private fun submit() {
        // Called on the WeChat entry with these fixed values before each new order is created.
        WeChatPayEntry.getInstance().notifyResult(-9876, "")

        val auctionId = this.auctionId!!
        // Both branches send the same arguments: the auction id, the selected payType and the
        // balance amount to deduct.
        val auctionBondObservable =
            if (!createBySelf) {
                repositoryManager!!.obtainRetrofitService(ProductService::class.java)
                    .auctionBond(auctionId, payType, intPutUseMoney)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
            } else {
                repositoryManager!!.obtainRetrofitService(ProductService::class.java)
                    .auctionBondSelf(auctionId, payType, intPutUseMoney)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
            }

       when (payType) {
            0 -> {
                //支付宝
                auctionBondObservable
                    .filter {
                        // A goPay of 0 means the server settled the bond without a third-party
                        // payment; returning false ends the chain so no sign request is made.
                        if (it.goPay == 0) {//不需要跳转第三方支付
                            showToast(R.string.pay_success)
                            dismiss()
                            org.simple.eventbus.EventBus.getDefault().post(auctionId, "refresh_auction")
                            false
                        } else true
                    }
                    .flatMap {
                        // Requests an Alipay order string for the returned order id with the fixed
                        // type 5.
                        repositoryManager!!.obtainRetrofitService(UserService::class.java)
                            .aLiSign(it.id, 5)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                    }.subscribe(object : ProgressSubscriber<String>(activity, errorHandler) {
                        // Sets the model, the listener and the activity before pay(), so the
                        // result can reach onPayResult on this dialog.
                        override fun onNext(t: String) {
                            super.onNext(t)
                            mAliPayEntry.model = t
                            mAliPayEntry.registerListener(this@AuctionBondPayDialog)
                            mAliPayEntry.activity = activity
                            mAliPayEntry.pay()
                        }

                    })
            }
            1 -> {
                auctionBondObservable
                    .filter {
                        // Same settled-on-server shortcut as the Alipay branch.
                        if (it.goPay == 0) {//不需要跳转第三方支付
                            showToast(R.string.pay_success)
                            dismiss()
                            org.simple.eventbus.EventBus.getDefault().post(auctionId, "refresh_auction")
                            false
                        } else true
                    }
                    .flatMap {
                        // Requests signed WeChat Pay parameters for the returned order id with the
                        // fixed type 5.
                        repositoryManager!!.obtainRetrofitService(UserService::class.java)
                            .weSign(it.id, 5)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { it.result }
                    }.subscribe(object : ProgressSubscriber<WeChatPayModel>(activity, errorHandler) {
                        override fun onNext(t: WeChatPayModel) {
                            super.onNext(t)
                            mWeChatPayEntry.model = t
                            mWeChatPayEntry.registerListener(this@AuctionBondPayDialog)
                            mWeChatPayEntry.activity = activity
                            mWeChatPayEntry.pay()
                        }

                    })

            }
        }

    }

    /**
     * Alipay is shown as selected only for 0; every other value highlights WeChat.
     */
    private fun updatePay() {
        requireView().findViewById<ImageView>(R.id.pay_ali).isSelected = payType == 0
        requireView().findViewById<ImageView>(R.id.pay_wechat).isSelected = payType != 0
     }

    /**
     * Drops the service references and leaves the event bus, so later bus events no longer reach
     * this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        errorHandler = null
        repositoryManager = null
        org.simple.eventbus.EventBus.getDefault().unregister(this)
    }

    /**
     * The balance amount to deduct from the bond, sent to the server in submit(); it is 0.0 while
     * the switch is off.
     */
    private var intPutUseMoney = 0.0

    /**
     * Does nothing until the balance has loaded, so the switch cannot be turned on early.
     * Otherwise it applies the smaller of bond and balance: bond 200 with balance 50 gives 50, and
     * a null balance gives 0.0.
     */
    override fun toggleToOn(view: SwitchView) {
        if (mUserInfo == null) return
        view.isOpened = true
        intPutUseMoney = min(auctionBondPrice, mUserInfo!!.money ?: 0.0)
        requireView().findViewById<TextView>(R.id.proto_order_money_used).text = Html.fromHtml(getString(R.string.use_balance) +
                "<u><font color=\"#FED218\">¥$intPutUseMoney</font></u>")
    }


    /**
     * Also ignored before the balance loads; turning the switch off resets the deduction to zero,
     * so the full bond goes to the third-party payment.
     */
    override fun toggleToOff(view: SwitchView) {
        if (mUserInfo == null) return
        view.isOpened = false
        intPutUseMoney = 0.0
        requireView().findViewById<TextView>(R.id.proto_order_money_used).text = getString(R.string.use_balance)
    }

    /**
     * Unregisters from both pay entries before handling the result, whichever one reported it.
     */
    override fun onPayResult(type: Int, errCode: Int, result: String?) {
        //取消第三方支付回调
        mAliPayEntry?.unregisterListener(this)
        mWeChatPayEntry?.unregisterListener(this)
        when (type) {
            0 -> {
                // For Alipay, only result code 9000 counts as success.
                if (errCode == 9000) {
                    org.simple.eventbus.EventBus.getDefault().post(auctionId, "refresh_auction")
                    dismiss()
                    showToast(R.string.ali_pay_success)
                } else {
                    showToast(R.string.ali_pay_failed)
                }
            }
            1 -> {
                // For WeChat Pay, only error code 0 counts as success. Any other type value falls
                // through without a message.
                if (errCode == 0) {
                    org.simple.eventbus.EventBus.getDefault().post(auctionId, "refresh_auction")
                    dismiss()
                    showToast(R.string.wechat_pay_success)
                } else {
                    showToast(R.string.wechat_pay_failed)
                }
            }
        }
    }

    /**
     * Receives the amount entered in the edit dialog opened from proto_order_money_used.
     */
    @Subscriber(tag = "money_result")
    fun onMoneyEvent(event: String) {
        // Overwrites the deduction with the entered value; the label then shows the raw entered
        // text rather than the formatted number that toggleToOn shows.
        intPutUseMoney = event.toDouble()
        requireView().findViewById<TextView>(R.id.proto_order_money_used).text = Html.fromHtml(getString(R.string.use_balance) +
                "<u><font color=\"#FED218\">¥$event</font></u>")
    }
}
