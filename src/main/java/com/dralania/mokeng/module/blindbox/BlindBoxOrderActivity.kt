/*
 * Confirms shipping of the blind box cabinets passed in through the injected list, and takes
 * payment for the postage. initData groups the cabinets by boxId for display and loads the user's
 * balance. It then loads the address list, which picks an address and then asks for a postage
 * quote for all cabinet ids at that address. The quoted postage (maxMoney), the balance (userInfo)
 * and the balance switch together decide the deduction (intPutUseMoney). Submitting sends the ids,
 * address, note and deduction. dealResult either finishes or requests an Alipay or WeChat
 * signature, and onPayResult handles what the payment SDK reports.
 */
package com.dralania.mokeng.module.blindbox

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import ch.ielse.view.SwitchView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.removeZero
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.BlindBoxCabinet
import com.dralania.mokeng.app.data.entity.Express
import com.dralania.mokeng.app.data.entity.OrderReturn
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.BlindBoxEvent
import com.dralania.mokeng.app.pay.AliPayEntry
import com.dralania.mokeng.app.pay.OnPayListener
import com.dralania.mokeng.app.pay.WeChatPayEntry
import com.dralania.mokeng.app.pay.WeChatPayModel
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.blindbox.adapter.BlindBoxOrderAdapter
import com.dralania.mokeng.widget.CommonAlertDialog
import com.dralania.mokeng.widget.MyProgressDialog
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.blindbox_order_activity.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * 打包确认订单页
 */
class BlindBoxOrderActivity : MySupportActivity<IPresenter>(), CompoundButton.OnCheckedChangeListener, OnPayListener,
    SwitchView.OnStateChangedListener {

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.blindbox_order_activity
    }

    /**
     * keyboardEnable lets the layout adjust when the soft keyboard opens, and R.id.view takes the
     * status bar height.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(R.id.view)
            .navigationBarColor(R.color.common_window_background_color)
            .init()
    }

    /**
     * The ARouter syringe sets this from the "KEY_LIST" extra; each entry is one cabinet whose id
     * is sent to the postage and deliver calls. initData closes the screen when it is null or
     * empty.
     */
    @JvmField
    @Autowired(name = "KEY_LIST")
    var blindBoxCabinets: List<BlindBoxCabinet>? = null

    /**
     * Holds the rows on display, one per distinct non-empty boxId, with selectCount holding how
     * many cabinets were merged into that row. The adapter is built on this same list instance, so
     * it shows changes after notifyDataSetChanged.
     */
    private val mList: MutableList<BlindBoxCabinet> by lazy { ArrayList<BlindBoxCabinet>() }
    private val mAdapter: BlindBoxOrderAdapter by lazy { BlindBoxOrderAdapter(mList) }

    /**
     * Current shipping address, taken from the address list or the picker. While it is null,
     * submitting only shows a toast; getPostage dereferences it and so needs it set first.
     */
    private var mAddressInfo: AddressInfo? = null

    /**
     * The last order returned by orderBoxDeliver; dealResult reads its goPay and orderId.
     */
    private var orderDetail: OrderReturn? = null

    override fun initData(savedInstanceState: Bundle?) {
        // Returning here before any view or request is set up is what lets the later
        // blindBoxCabinets!! uses rely on a non-empty list.
        if (blindBoxCabinets.isNullOrEmpty()) {
            this@BlindBoxOrderActivity.finish()
            return
        }

        header_title.text = getString(R.string.order)
        blindbox_order_recycler.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(blindbox_order_recycler)
        // Shows the raw number of cabinets, not the number of merged rows.
        blindbox_order_count.text = blindBoxCabinets!!.size.toString()
        // Both checkboxes report to onCheckedChanged, which unchecks the other one when one is
        // checked.
        order_pay_ali.setOnCheckedChangeListener(this)
        order_pay_wechat.setOnCheckedChangeListener(this)

        // merge cabinets of the same box into one entry and count them
        Observable.fromIterable(blindBoxCabinets!!).filter { item ->
            for (maseter in mList) { // 主
                // fromIterable without a scheduler runs this filter synchronously, so each
                // accepted item is already in mList when the next one is checked. For example,
                // boxIds A, A, B: the first A is added with count 1, the second A raises it to 2
                // and is dropped, and B is added with 1, giving two rows. Items with an empty
                // boxId never match, so each gets its own row.
                if (!TextUtils.isEmpty(maseter.boxId) && maseter.boxId == item.boxId) {
                    maseter.setSelectCount(maseter.getSelectCount() + 1)
                    return@filter false
                }
            }
            item.setSelectCount(1)
            true
        }.subscribe { item -> mList.add(item) }
        // Runs after the synchronous merge has finished, so the adapter sees the complete list.
        mAdapter.notifyDataSetChanged()

        // Loads the address list; choosing an address from it then triggers the postage quote.
        this.getDefault()

        user_money_checkbox.setOnStateChangedListener(this)
        user_money_use.text = "${getString(R.string.use_balance)}"

        this.repositoryManager
            .obtainRetrofitService(UserService::class.java)
            .getMoney()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { result -> result.getResult() }
            .subscribe(object : ProgressSubscriber<UserInfo>(this@BlindBoxOrderActivity.activity, errorHandler) {
                override fun onNext(t: UserInfo) {
                    super.onNext(t)
                    // Skips the update if the layout view can no longer be found.
                    if (null == findViewById<View>(R.id.user_money)) {
                        return
                    }
                    userInfo = t
                    user_money.text = getString(R.string.left_money, "${userInfo!!.money}")
                    // The balance and the postage quote can arrive in either order, and both end
                    // by calling toggleToOn. The deduction is applied once both are known: this
                    // call does nothing until a postage result has set toggleEnable.
                    toggleToOn(user_money_checkbox)
                }
            })
    }

    @OnClick(
        R.id.header_left,
        R.id.blindbox_order_receive_layout,
        R.id.blindbox_order_btn,
        R.id.order_pay_ali_layout,
        R.id.order_pay_wechat_layout,
        R.id.user_money_use
    )
    fun onClick(view: View) {
        when (view.id) {
            R.id.header_left -> {
                this@BlindBoxOrderActivity.finish()
            }

            // Tapping the whole row sets both checkboxes directly, so exactly one payment method
            // is selected.
            R.id.order_pay_ali_layout -> {
                order_pay_ali.isChecked = true
                order_pay_wechat.isChecked = false
            }

            R.id.order_pay_wechat_layout -> {
                order_pay_ali.isChecked = false
                order_pay_wechat.isChecked = true
            }

            R.id.blindbox_order_receive_layout -> {
                // Opens the address picker with request code 6003, and onActivityResult takes the
                // chosen address from it.
                ARouter.getInstance().build("/PAGE/mine/address/pick")
                    .navigation(activity, 6003, LoginNavigationCallbackImpl())
            }

            R.id.user_money_use -> {
                // Only offered while the switch is on and the balance has loaded. The input is
                // capped at the smaller of balance and postage, and is prefilled with the current
                // deduction, or left blank when that is zero.
                if (user_money_checkbox.isOpened && null != userInfo) {
                    val builder = CommonAlertDialog.builder(activity)
                        .setTitle(getString(R.string.left_money, "${userInfo!!.money}"))
                        .setMsg(getString(R.string.fill_in_deduction_amount))
                        .setTitleType(1)
                        .setEditModel(true).setEditInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER)
                        .setEditContent(if (intPutUseMoney == 0.00) "" else removeZero("$intPutUseMoney"))
                        .setEditMax(min(userInfo!!.money, maxMoney))
                        .setPositiveButton(null)
                        .build()
                    builder.show()
                }
            }

            R.id.blindbox_order_btn -> {
                if (null == mAddressInfo) {
                    showToast(this, R.string.shipping_address_not_been_added)
                    return
                }

                val strBuilder = StringBuilder()
                // Joins the cabinet ids with commas, for example ids 5 and 7 give "5,7,", and the
                // trailing comma is cut off when the request is sent.
                for (c in blindBoxCabinets!!) {
                    strBuilder.append(c.id)
                    strBuilder.append(",")
                }
                // An empty cabinet list leaves the builder empty, and then nothing is sent.
                if (strBuilder.length <= 1) {
                    return
                }

                // Building the BigDecimals from the strings makes the subtraction exact. For
                // example, postage 12.5 and deduction 12.5 give exactly 0 and open the confirm
                // dialog, while 12.5 and 5 give 7.5 and send the order at once.
                val m1 = BigDecimal(maxMoney.toString())
                val mu = BigDecimal(intPutUseMoney.toString())
                val pay = m1.subtract(mu)
                // A zero remainder with a balance deduction in use means the balance covers the
                // whole postage, so the order is only sent after the user confirms.
                if (pay.compareTo(BigDecimal.ZERO) == 0 && mu.compareTo(BigDecimal.ZERO) > 0) {
                    // Both branches send the same request; the dialog only delays it until the
                    // user confirms. The deduction is sent only while the switch is on, otherwise
                    // 0.
                    MessageDialog.Builder(this@BlindBoxOrderActivity.activity)
                        .setMessage(R.string.full_balance_pay_confirm)
                        .setConfirm(R.string.confirm_and_pay)
                        .setListener { dialog ->
                            this@BlindBoxOrderActivity.repositoryManager
                                .obtainRetrofitService(OrderService::class.java)
                                .orderBoxDeliver(
                                    strBuilder.substring(0, strBuilder.length - 1),
                                    this@BlindBoxOrderActivity.mAddressInfo!!.id,
                                    reply_new_content.text.toString(),
                                    if (user_money_checkbox.isOpened) intPutUseMoney else 0.00
                                )
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { result -> result.getResult() }
                                .subscribe(object : ErrorHandleSubscriber<OrderReturn>(this@BlindBoxOrderActivity.errorHandler) {
                                    override fun onNext(t: OrderReturn) {
                                        this@BlindBoxOrderActivity.dealResult(t)
                                    }
                                })
                        }.show()
                } else {
                    this@BlindBoxOrderActivity.repositoryManager
                        .obtainRetrofitService(OrderService::class.java)
                        .orderBoxDeliver(
                            strBuilder.substring(0, strBuilder.length - 1),
                            this@BlindBoxOrderActivity.mAddressInfo!!.id,
                            reply_new_content.text.toString(),
                            if (user_money_checkbox.isOpened) intPutUseMoney else 0.00
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { result -> result.getResult() }
                        .subscribe(object : ErrorHandleSubscriber<OrderReturn>(this@BlindBoxOrderActivity.errorHandler) {
                            override fun onNext(t: OrderReturn) {
                                this@BlindBoxOrderActivity.dealResult(t)
                            }
                        })
                }
            }
        }
    }

    /**
     * A goPay of 0 ends the flow here: it broadcasts BlindBoxEvent under "TAG_BlindBox", opens the
     * order detail and closes the screen. Any other value requests a payment signature for the
     * orderId. Alipay is used when its box is checked, and WeChat otherwise, including when
     * neither box is checked.
     */
    fun dealResult(t: OrderReturn) {
        this@BlindBoxOrderActivity.orderDetail = t
        if (orderDetail!!.goPay == 0) {
            EventBus.getDefault().post(BlindBoxEvent(), "TAG_BlindBox")

            ARouter.getInstance()
                .build("/PAGE/order/detail")
                .withString("KEY_ID", orderDetail!!.orderId)
                .navigation(activity, LoginNavigationCallbackImpl())

            showToast(this, R.string.pay_success)
            this@BlindBoxOrderActivity.finish()
            return
        }
        if (order_pay_ali.isChecked) {
            this@BlindBoxOrderActivity
                .repositoryManager.obtainRetrofitService(UserService::class.java)
                .aLiSign(orderDetail!!.orderId, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { result -> result.getResult() }
                .subscribe(object : ProgressSubscriber<String>(this@BlindBoxOrderActivity.activity, errorHandler) {
                    override fun onNext(t: String) {
                        super.onNext(t)
                        // Checks that the layout is still present before starting the SDK payment;
                        // the WeChat branch below checks the same view.
                        if (null == findViewById<View>(R.id.order_pay_ali)) {
                            return
                        }
                        aliPay(t)
                    }
                })
        } else {
            this@BlindBoxOrderActivity
                .repositoryManager.obtainRetrofitService(UserService::class.java)
                .weSign(orderDetail!!.orderId, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { result -> result.getResult() }
                .subscribe(object : ProgressSubscriber<WeChatPayModel>(this@BlindBoxOrderActivity.activity, errorHandler) {
                    override fun onNext(t: WeChatPayModel) {
                        super.onNext(t)
                        if (null == findViewById<View>(R.id.order_pay_ali)) {
                            return
                        }
                        wxPay(t)
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks keep the current address.
        if (Activity.RESULT_OK != resultCode) {
            return
        }
        if (6003 == requestCode) {
            mAddressInfo = data!!.getSerializableExtra("KEY_OBJECT") as AddressInfo
            if (null == mAddressInfo) {
                return
            }

            blindbox_order_receive_name.text = "${getString(R.string.receiver)}：${mAddressInfo!!.reciver}"
            blindbox_order_receive_phone.text = mAddressInfo!!.mobile
            blindbox_order_receive_address.text = "${getString(R.string.shipping_address_colon)}${mAddressInfo!!.fullAddress}"

            // The postage is quoted per address id, so a newly picked address asks for a fresh
            // quote.
            getPostage()
        }
    }

    private var progressDialog: MyProgressDialog? = null
    /**
     * The progress dialog is created and shown only on the first call. It is dismissed and cleared
     * by the empty-list branch, by an address list error, or by getPostage's success or error.
     */
    private fun getDefault() {
        if (progressDialog == null) {
            progressDialog = MyProgressDialog.newInstance()
            if (!progressDialog!!.isAdded && !progressDialog!!.isVisible && !progressDialog!!.isRemoving) {
                progressDialog?.show(supportFragmentManager, "Dialog_Progress")
            }
        }

        // Each address list result is emitted 800 ms late and then moved to the main thread for
        // the view updates below.
        this@BlindBoxOrderActivity
            .repositoryManager.obtainRetrofitService(UserService::class.java)
            .addressList()
            .delay(800, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { result -> result.getResult() }
            .subscribe(object : ErrorHandleSubscriber<List<AddressInfo>>(this@BlindBoxOrderActivity.errorHandler) {
                override fun onNext(t: List<AddressInfo>) {
                    if (null == findViewById<View>(R.id.blindbox_order_receive_phone)) {
                        return
                    }
                    // With no addresses, no postage request follows, so the dialog is closed here.
                    // A previously chosen address is cleared, which blocks submitting; the texts
                    // are reset only if there was one.
                    if (t.isNullOrEmpty()) {
                        if (null != progressDialog && null != progressDialog!!.dialog && progressDialog!!.dialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                        progressDialog = null

                        if (null != mAddressInfo) {
                            mAddressInfo = null

                            blindbox_order_receive_name.text = getString(R.string.no_address_information)
                            blindbox_order_receive_phone.text = ""
                            blindbox_order_receive_address.text = getString(R.string.add_address_information)
                        }
                        return
                    }
                    // Takes the first address whose isDefault is 1; for example [A(0), B(1), C(1)]
                    // picks B. If none is default, it falls back to the first entry. Both paths
                    // call getPostage, which closes the progress dialog.
                    for (ad in t) {
                        if (1 == ad.isDefault) {
                            mAddressInfo = ad

                            blindbox_order_receive_name.text = "${getString(R.string.receiver)}：${mAddressInfo!!.reciver}"
                            blindbox_order_receive_phone.text = mAddressInfo!!.mobile
                            blindbox_order_receive_address.text = "${getString(R.string.shipping_address_colon)}${mAddressInfo!!.fullAddress}"

                            getPostage()
                            return
                        }
                    }
                    mAddressInfo = t[0]

                    blindbox_order_receive_name.text = "${getString(R.string.receiver)}：${mAddressInfo!!.reciver}"
                    blindbox_order_receive_phone.text = mAddressInfo!!.mobile
                    blindbox_order_receive_address.text = "${getString(R.string.shipping_address_colon)}${mAddressInfo!!.fullAddress}"

                    getPostage()
                }

                override fun onError(t: Throwable) {
                    // errors while loading the address list go to the handler and close the dialog
                    super.onError(t)
                    if (null != progressDialog && null != progressDialog!!.dialog && progressDialog!!.dialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    progressDialog = null
                }
            })
    }

    private fun getPostage() {
        val strBuilder = StringBuilder()
        for (maseter in blindBoxCabinets!!) {
            strBuilder.append(maseter.id)
            strBuilder.append(",")
        }

        // With no cabinet ids, no quote is requested, so the progress dialog opened by getDefault
        // is closed here.
        if (strBuilder.length <= 1) {
            if (null != progressDialog && null != progressDialog!!.dialog && progressDialog!!.dialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
            progressDialog = null
            return
        }

        // The request is bound to the activity lifecycle. substringBeforeLast removes the trailing
        // comma, so "5,7," becomes "5,7".
        this.repositoryManager
            .obtainRetrofitService(OrderService::class.java)
            .orderBoxPostageV2(
                strBuilder.toString().substringBeforeLast(","),
                mAddressInfo!!.id
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { result -> result.getResult() }
            .compose(RxLifecycleUtils.bindToLifecycle(this))
            .subscribe(object : ErrorHandleSubscriber<Express>(errorHandler) {
                // Every result sets maxMoney, the upper limit of the deduction.
                override fun onNext(t: Express) {
                    if (null != progressDialog && null != progressDialog!!.dialog && progressDialog!!.dialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    progressDialog = null

                    /**
                     * @see com.dralania.mokeng.app.data.entity.Express
                     * expressType 0 包邮  1 货到付款   其他
                     */
                    maxMoney = t.money
                    when (t.expressType) {
                        0 -> {
                            // For types 0 and 1 the balance switch stays disabled: it is closed
                            // and the deduction is reset, while postage2 still shows the quoted
                            // amount.
                            toggleEnable = false
                            blindbox_order_postage.text = getString(R.string.free_postage)
                            blindbox_order_postage2.text = "${removeZero("${t.money}")}"
                            user_money_checkbox.isOpened = false
                            intPutUseMoney = 0.00
                            user_money_use.text = getString(R.string.use_balance)
                        }
                        1 -> {
                            toggleEnable = false
                            blindbox_order_postage.text = getString(R.string.cash_on_delivery)
                            blindbox_order_postage2.text = "${removeZero("${t.money}")}"
                            user_money_checkbox.isOpened = false
                            intPutUseMoney = 0.00
                            user_money_use.text = getString(R.string.use_balance)
                        }
                        else -> {
                            // Enables the switch and applies min(balance, postage) if the balance
                            // has loaded. For example, 8.5 is shown as "¥8.50" in the default
                            // locale.
                            toggleEnable = true
                            blindbox_order_postage.text = String.format(Locale.getDefault(), "¥%.2f", t.money)
                            blindbox_order_postage2.text = "${removeZero("${t.money}")}"
                            toggleToOn(user_money_checkbox)
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    if (null != progressDialog && null != progressDialog!!.dialog && progressDialog!!.dialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    progressDialog = null
                }
            })
    }

    /**
     * Unchecking a box does not check the other one, so both can end up unchecked; dealResult then
     * uses WeChat.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.order_pay_ali -> {
                if (isChecked) order_pay_wechat.isChecked = false
            }
            R.id.order_pay_wechat -> {
                if (isChecked) order_pay_ali.isChecked = false
            }
        }
    }

    /*******************************************************************************************/
    private var maxMoney = 0.0 //邮费
    /**
     * Set to true only by a postage result whose expressType is neither 0 nor 1; toggleToOn
     * returns early while it is false.
     */
    private var toggleEnable = false
    private var intPutUseMoney = 0.00 //要扣除的金额
    /**
     * Balance from getMoney; it stays null until that call succeeds.
     */
    var userInfo: UserInfo? = null //余额信息
    /**
     * Opens the switch even if the balance has not loaded yet, but sets a deduction only once it
     * has. For example, balance 3.0 and postage 8.5 give a deduction of 3.0, and onEvent then
     * shows 5.5.
     */
    override fun toggleToOn(view: SwitchView) {
        if (!toggleEnable) {
            return
        }
        view.isOpened = true
        if (null == userInfo) {
            return
        } else {
            intPutUseMoney = min(userInfo!!.money, maxMoney)
            onEvent("$intPutUseMoney")
        }
    }

    override fun toggleToOff(view: SwitchView) {
        // Turning the switch off clears the deduction, so postage2 shows the full postage again.
        view.isOpened = false
        intPutUseMoney = 0.00
        blindbox_order_postage2.text = "${removeZero("${Math.max(0.00, BigDecimal(maxMoney.toString()).subtract(BigDecimal(intPutUseMoney.toString())).toDouble())}")}"
        user_money_use.text = "${getString(R.string.use_balance)}"
    }

    @Subscriber(tag = "edit_result")
    fun onEvent(result: String) {
        intPutUseMoney = result.toDouble()

        blindbox_order_postage2.text = "${removeZero("${Math.max(0.00, BigDecimal(maxMoney.toString()).subtract(BigDecimal(intPutUseMoney.toString())).toDouble())}")}"

        user_money_use.text = Html.fromHtml("${getString(R.string.use_balance)}<u><font color=\"#FED218\">¥$result</font></u>")
    }

    /****************************** 支付********************************/
    private val mAliPayEntry: AliPayEntry by lazy { AliPayEntry.getInstance() }
    /**
     * Both payment entries are fetched lazily through getInstance and registered as listeners only
     * while a payment runs.
     */
    private val mWeChatPayEntry: WeChatPayEntry by lazy { WeChatPayEntry.getInstance() }

    fun wxPay(model: WeChatPayModel) {
        // Registers this activity before pay(), so onPayResult receives the outcome, where the
        // listener is removed again.
        mWeChatPayEntry.setModel(model)
        mWeChatPayEntry.registerListener(this)
        mWeChatPayEntry.setActivity(activity)
        mWeChatPayEntry.pay()
    }

    fun aliPay(info: String) {
        mAliPayEntry.setModel(info)
        mAliPayEntry.registerListener(this)
        mAliPayEntry.setActivity(activity)
        mAliPayEntry.pay()
    }

    /**
     * Both listeners are removed first, whichever SDK answered. For type 0, only errCode 9000
     * counts as success. For type 1, 0 is success, -2 is cancel and -1 is failure, and any other
     * code gives no feedback. Success broadcasts BlindBoxEvent, opens "/PAGE/buy/home" with
     * KEY_TYPE -1 and closes the screen, unlike the goPay == 0 path, which opens the order detail.
     */
    override fun onPayResult(type: Int, errCode: Int, result: String) {
        mAliPayEntry?.unregisterListener(this)
        mWeChatPayEntry?.unregisterListener(this)

        when (type) {
            0 -> {
                if (errCode == 9000) {
                    EventBus.getDefault().post(BlindBoxEvent(), "TAG_BlindBox")
                    ARouter.getInstance()
                        .build("/PAGE/buy/home")
                        .withInt("KEY_TYPE", -1)
                        .navigation(activity, LoginNavigationCallbackImpl())
                    this@BlindBoxOrderActivity.finish()
                    showToast(this, R.string.ali_pay_success)
                } else {
                    showToast(this, R.string.ali_pay_failed)
                }
            }
            1 -> {
                when (errCode) {
                    -2 -> {
                        showToast(this, R.string.wechat_pay_cancel)
                    }
                    -1 -> {
                        showToast(this, R.string.wechat_pay_failed)
                    }
                    0 -> {
                        EventBus.getDefault().post(BlindBoxEvent(), "TAG_BlindBox")
                        ARouter.getInstance()
                            .build("/PAGE/buy/home")
                            .withInt("KEY_TYPE", -1)
                            .navigation(activity, LoginNavigationCallbackImpl())
                        this@BlindBoxOrderActivity.finish()
                        showToast(this, R.string.wechat_pay_success)
                    }
                }
            }
        }
    }
}
