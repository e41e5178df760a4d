/*
 * Shows a bottom-sheet order confirmation for the order ids passed in its arguments: it picks a
 * shipping address, lets the user add a remark, and updates the orders before opening the payment
 * dialog. Arguments are read in onCreate, which also starts the address-list fetch; the view is
 * wired in onViewCreated. The chosen address lives in addressInfo, and each change goes through
 * updateAddress, which redraws the address block and requests the shipping price for it. Address
 * and remark results from other screens arrive as EventBus events, so registration spans onCreate
 * to onDestroy. Network callbacks check that the view still exists before touching it, because
 * they can land after the view is gone.
 */
package com.dralania.mokeng.module.buy

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.api.service.UserService
import com.dralania.mokeng.app.data.entity.AddressInfo
import com.dralania.mokeng.app.data.entity.Express
import com.dralania.mokeng.app.event.AddressEvent
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.product.orderLine.OrderPayDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.widget_dialog_order_confirm.view.*
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.TimeUnit

class OrderConfirmDialog : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Both lazy properties resolve through the fragment's context, so the first access must come
     * after the fragment is attached; onCreate's getDefault call is the earliest.
     */
    private val errorHandler: RxErrorHandler by lazy {
        ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
    }
    private val repositoryManager: IRepositoryManager by lazy {
        ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    //地址信息
    private var addressInfo: AddressInfo? = null

    /**
     * Holds the last fetched address list; onClick uses it only to decide whether adding an
     * address opens the pick route or the new-address route.
     */
    private var mAddressInfoList: List<AddressInfo>? = null

    /**
     * Base amount from the "KEY_ATTACH" argument; getTotal adds selectExpress to it.
     */
    private var money = 0.0
    var orderIds: String? = null
    /**
     * Starts as the "KEY_URL" argument and is replaced by each shipping-price response from
     * updateAddress.
     */
    var selectExpress = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so addressEvent and messageEvent can fire
        // even while the view is not created yet.
        EventBus.getDefault().register(this)
        // A missing key yields -1.0 here, and getTotal would carry that value into the sum.
        money = arguments!!.getDouble("KEY_ATTACH", -1.0)
        selectExpress = arguments!!.getDouble("KEY_URL", -1.0)
        orderIds = arguments!!.getString("KEY_LIST")
        // Without order ids nothing can be priced or submitted, so the dialog closes and the early
        // return skips the address fetch.
        if (TextUtils.isEmpty(orderIds)) {
            showToast(R.string.no_useful_info)
            dismiss()
            return
        }

        // This fetch starts before onCreateView, which is why its callback checks the view before
        // using it.
        getDefault()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_dialog_order_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.order_create_close.setOnClickListener(this)
        view.order_create_new_address.setOnClickListener(this)
        view.order_create_address_layout.setOnClickListener(this)
        view.order_create_remark.setOnClickListener(this)
        view.order_create_submit.setOnClickListener(this)
        // Runs after inflation, so requireView is valid inside initView and the first
        // updateAddress call.
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //关闭
            com.ixvavik.oqsl.R.id.order_create_close -> {
                dismiss()
            }

            //添加地址
            com.ixvavik.oqsl.R.id.order_create_new_address -> {
                // A null list and an empty list both fall through to the new-address route.
                if (mAddressInfoList?.isNotEmpty() == true) {
                    ARouter.getInstance()
                            .build("/PAGE/mine/address/pick")
                            .navigation(activity, 6003, LoginNavigationCallbackImpl())
                } else
                    ARouter.getInstance()
                            .build("/PAGE/mine/address/new")
                            .navigation(activity, 6002, LoginNavigationCallbackImpl())
            }

            //地址选择
            com.ixvavik.oqsl.R.id.order_create_address_layout -> {
                ARouter.getInstance()
                        .build("/PAGE/mine/address/pick")
                        .navigation(activity, 6003, LoginNavigationCallbackImpl())
            }

            //添加留言
            com.ixvavik.oqsl.R.id.order_create_remark -> {
                ARouter.getInstance()
                        .build("/PAGE/base/edit")
                        .withString("KEY_TYPE", "TYPE_MESSAGE")
                        .navigation(activity, 6001)
            }

            //提交订单
            com.ixvavik.oqsl.R.id.order_create_submit -> {
                // createOrder dereferences addressInfo with !!, so this toast-and-return is what
                // keeps that call from failing.
                if (addressInfo == null) {
                    showToast(R.string.shipping_address_not_been_added)
                    return
                }
                createOrder()
            }
        }
    }


    /**
     * Loads the user's addresses on the io scheduler, delays the result by 800 ms, and delivers it
     * on the main thread to choose or refresh addressInfo.
     */
    private fun getDefault() {
        repositoryManager.obtainRetrofitService(UserService::class.java)
                .addressList()
                .delay(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .subscribe(object : ErrorHandleSubscriber<List<AddressInfo>>(errorHandler) {
                    override fun onNext(addressInfos: List<AddressInfo>) {
                        // If the view is gone, the result is dropped without changing any field.
                        if (view?.order_create_new_address == null) return
                        mAddressInfoList = addressInfos
                        // With no addresses, a previously chosen one is cleared and redrawn; if
                        // nothing was chosen, nothing is redrawn.
                        if (addressInfos.isEmpty()) {
                            if (addressInfo != null) {
                                addressInfo = null
                                updateAddress()
                            }
                            return
                        }
                        if (addressInfo == null) {
                            // forEach is inline, so return here exits onNext itself. For example,
                            // in the list [A(isDefault=0), B(isDefault=1)], B is chosen, and the
                            // fallback to the first entry never runs.
                            addressInfos.forEach {
                                if (it.isDefault == 1) {
                                    addressInfo = it
                                    updateAddress()
                                    return
                                }
                            }
                            // Reached only when no entry has isDefault == 1.
                            addressInfo = addressInfos[0]
                            updateAddress()
                        } else {
                            // Refreshes the current choice with the server's copy that has the
                            // same id; if no id matches, the choice is cleared below.
                            addressInfos.forEach {
                                if (it.id == addressInfo!!.id) {
                                    addressInfo = it
                                    updateAddress()
                                    return
                                }
                            }
                            addressInfo = null
                            updateAddress()
                        }
                    }

                    // The empty body means a failed fetch leaves addressInfo and mAddressInfoList
                    // as they were.
                    override fun onError(t: Throwable) {}
                })

    }

    /**
     * Sends addressId, orderIds and an optional remark as one map to orderUpdate; on success it
     * opens the payment dialog with the current total and closes this one.
     */
    private fun createOrder() {
        val map = HashMap<String, Any>()
        map["addressId"] = addressInfo!!.id

        val remark = requireView().order_create_remark.text.toString().trim { it <= ' ' }
        // The remark goes into the map only when the text differs from the remark_to_seller
        // string, so that text is never submitted as a remark.
        if (remark != getString(R.string.remark_to_seller)) {
            map["remark"] = requireView().order_create_remark.text.toString().trim { it <= ' ' }
        }

        map["orderIds"] = orderIds!!

        repositoryManager.obtainRetrofitService(OrderService::class.java)
                .orderUpdate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { true }
                .subscribe(object : ProgressSubscriber<Boolean>(activity, errorHandler) {
                    override fun onNext(bool: Boolean) {
                        // Returns before super.onNext when the view is gone, so the payment dialog
                        // is not shown.
                        if (view?.order_create_new_address == null) return
                        super.onNext(bool)
                        // getTotal here uses the latest selectExpress, so the amount passed on
                        // matches what the total field last showed.
                        OrderPayDialog.newInstance(getTotal(), orderIds!!).show(fragmentManager!!, "Order_Pay")
                        this@OrderConfirmDialog.dismiss()
                    }
                })
    }

    /**
     * 更新信息
     */
    private fun updateAddress() {
        // The add-address button and the address block are mutually exclusive: exactly one of them
        // is visible, depending on whether addressInfo is null.
        requireView().order_create_new_address.visibility = View.GONE.takeIf { addressInfo != null }
                ?: View.VISIBLE
        requireView().order_create_address_layout.visibility = View.GONE.takeIf { addressInfo == null }
                ?: View.VISIBLE
        if (addressInfo != null) {
            requireView().order_create_address_name.text = addressInfo!!.reciver + "  " + addressInfo!!.mobile
            requireView().order_create_address.text = addressInfo!!.fullAddress

            //计算邮费
            repositoryManager.obtainRetrofitService(CommonService::class.java)
                    .expressMoney(linkedMapOf<String, String>().apply {
                        put("orderId", orderIds!!)
                        put("addressId", addressInfo!!.id)
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .subscribe(object : ProgressSubscriber<Express>(activity, errorHandler) {
                        override fun onNext(t: Express) {
                            super.onNext(t)
                            if (view?.order_create_new_address == null) return
                            // A null price counts as 0.0, which hides the shipping row and leaves
                            // the total equal to money.
                            selectExpress = t.expressPrice ?: 0.0
                            if (selectExpress > .0) {
                                requireView().order_create_express_layout.visibility = View.VISIBLE
                                requireView().order_create_express.text = "+¥$selectExpress"
                                requireView().order_create_express.setTextColor(resources.getColor(R.color.custom_red))
                            } else
                                requireView().order_create_express_layout.visibility = View.GONE

                            // For example, money 19.9 and a shipping price of 10.0 give a total of
                            // 29.9, which is shown as "29.90".
                            requireView().order_create_total_money.text = String.format(Locale.getDefault(), "%.2f", getTotal())
                        }
                    })
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(money: Double, selectExpress: Double, orderIds: String): OrderConfirmDialog {
            return OrderConfirmDialog().apply {
                arguments = bundleOf(
                        "KEY_URL" to selectExpress,
                        "KEY_ATTACH" to money,
                        "KEY_LIST" to orderIds
                )
            }
        }
    }


    private fun initView() {
        updateAddress()

        // Shows the shipping price passed in as an argument until updateAddress's request replaces
        // it.
        if (selectExpress > 0.0) {
            requireView().order_create_express_layout.visibility = View.VISIBLE
            requireView().order_create_express.text = "+¥$selectExpress"
            requireView().order_create_express.setTextColor(resources.getColor(R.color.custom_red))
        } else
            requireView().order_create_express_layout.visibility = View.GONE

        requireView().order_create_total_money.text = String.format(Locale.getDefault(), "%.2f", getTotal())
    }


    @Subscriber(tag = "TAG_Address")
    fun addressEvent(event: AddressEvent) {
        // A new address triggers a reload of the whole list; otherwise the picked address from the
        // event is used directly.
        if (event.isNewAddress)
            getDefault()
        else {
            addressInfo = event.addressInfo
            updateAddress()
        }
    }

    @Subscriber(tag = "TAG_Message")
    fun messageEvent(event: MessageEvent) {
        // Uses requireView, so an event that arrives while there is no view throws instead of
        // being ignored.
        requireView().order_create_remark.text = event.message
    }


    /**
     * Each Double is converted through its string form, so the decimal digits add exactly. For
     * example, 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004.
     */
    fun getTotal() = (BigDecimal(money.toString()) + BigDecimal(selectExpress.toString())).toDouble()
}
