/*
 * Shows one product's transfer records in a bottom sheet and sends the user onward when a record
 * is tapped. newInstance packs the product id and type into the arguments. onCreate reads them
 * back and fetches the error handler and repository manager, which the list request and the click
 * handler both need later. The fetched records replace the contents of a list the adapter shares.
 * For type 0 a tap opens the transfer page with an order built from the record. For other types it
 * first loads the order detail, then opens either the transfer page or the freight payment page,
 * and in every case the host activity is closed half a second later.
 */
package com.dralania.mokeng.module.newversion.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.utils.ArmsUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.OrderDetail
import com.dralania.mokeng.app.data.entity.TransferInfo
import com.dralania.mokeng.app.data.entity.newversion.DepositInfo
import com.dralania.mokeng.app.notifyInserted
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.FixHeightBottomSheetDialog
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.adapter.ProtoTransAdapter
import com.dralania.mokeng.widget.EmptyView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

/**
 * The fragment is also the adapter's item click listener, so taps arrive in onItemClick below.
 */
class ProtoSellTransFragment : BottomSheetDialogFragment(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Both are filled in onCreate from the app component, and repositoryManager is force-unwrapped
     * wherever a request is made.
     */
    private var errorHandler: RxErrorHandler? = null
    private var repositoryManager: IRepositoryManager? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Builds the sheet as a FixHeightBottomSheetDialog with the custom bottom sheet theme
        // instead of the default dialog.
        return FixHeightBottomSheetDialog(context!!, R.style.CustomBottomSheetDialogTheme)
    }

    lateinit var protoId: String
    /**
     * Sent as-is to transferList; in onItemClick, 0 picks the direct transfer path and any other
     * value picks the order-detail lookup.
     */
    var type = 0

    /**
     * The same list instance is handed to the adapter, so getList changes it in place rather than
     * replacing it.
     */
    private val mList: MutableList<TransferInfo> by lazy { mutableListOf<TransferInfo>() }//转让列表
    private val mAdapter: ProtoTransAdapter by lazy { ProtoTransAdapter(mList) }//转让列表

    companion object {
        /**
         * The keys written here must match the ones onCreate reads back.
         */
        fun newInstance(protoId: String, type: Int) = ProtoSellTransFragment().apply {
            arguments = bundleOf("KEY_ID" to protoId, "KEY_TYPE" to type)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no id, the sheet shows a toast, dismisses, and returns from onCreate before the
        // type and services are set.
        protoId = arguments?.getString("KEY_ID") ?: let { showToast(R.string.no_useful_info);dismiss();return }
        // getInt gives 0 when the key is absent, so a missing type behaves like the direct
        // transfer case.
        type = arguments?.getInt("KEY_TYPE") ?: 0

        errorHandler = ArmsUtils.obtainAppComponentFromContext(context).rxErrorHandler()
        repositoryManager = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.product_activity_sell_trans, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(com.dralania.mokeng.R.id.dialog_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<RecyclerView>(com.dralania.mokeng.R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // The layout manager is set before the adapter is bound to the same RecyclerView.
        mAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(com.dralania.mokeng.R.id.recyclerView))
        // The empty view shows a "no orders" message while mList has no items.
        mAdapter.setEmptyView(EmptyView(requireActivity()).apply { setMsg(getString(R.string.no_product_order)) })
        mAdapter.onItemClickListener = this
        // The request starts only after the adapter is bound, because its result is written into
        // that adapter.
        getList()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setBackgroundDrawableResource(R.color.white60)
    }

    /**
     * The request runs on the IO scheduler and delivers on the main thread, since onNext touches
     * the adapter; errors go to the shared errorHandler.
     */
    private fun getList() {
        repositoryManager!!.obtainRetrofitService(OrderService::class.java)
                .transferList(protoId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .subscribe(object : ErrorHandleSubscriber<List<TransferInfo>>(errorHandler) {
                    override fun onNext(reserves: List<TransferInfo>) {
                        // Clearing before addAll keeps a repeated load from duplicating rows; for
                        // example, 3 results leave exactly 3 items.
                        mList.run {
                            clear()
                            addAll(reserves)
                            notifyInserted(mAdapter, reserves.size)
                        }
                    }
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.getItem(position) == null && adapter.getItem(position) !is TransferInfo) showToast(R.string.date_error).also { return }
        val info = adapter.getItem(position) as TransferInfo
        if (type == 0) {//确认转让
            // A record with reserveCard equal to 1 only shows a toast, and no navigation happens.
            if (info.reserveCard == 1) {//预定成功已发卡
                showToast(R.string.book_card_deliveryed_order_cannot_trans)
                return
            }
            ARouter.getInstance().build("/PAGE/product/new/transfer")
                    .withObject("KEY_OBJECT", OrderDetail().apply {
                        this.coverPic = info.coverPic
                        this.orderMoney = info.orderMoney
                        this.buyCounts = info.buyCounts
                        this.setpName(info.getpName())
                        this.orderCode = info.orderCode
                        this.reserveMoney = info.reserveMoney
                        this.supplementMoney = info.supplementMoney
                        this.skuProperties = info.skuProperties
                        this.transRate = info.transRate
                        this.aheadMoney = info.aheadMoney
                        this.id = info.id
                    })
                    .navigation(activity, LoginNavigationCallbackImpl())
            // The host activity is finished 500 ms after navigation starts, not right away.
            view.postDelayed({
                activity?.finish()
            }, 500)
        } else {//运费已付则转让，否则去付运费
            // For other types the fresh order detail is fetched first, because its exprIsPay value
            // chooses the destination.
            repositoryManager!!.obtainRetrofitService(OrderService::class.java)
                    .orderDetail(info.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .subscribe(object : ErrorHandleSubscriber<OrderDetail>(errorHandler) {
                        override fun onNext(orderDetail: OrderDetail) {
                            if (orderDetail.exprIsPay == 1) {
                                // This path passes a DepositInfo under KEY_OTHER, where the type 0
                                // path uses KEY_OBJECT. A null name becomes an empty string, and
                                // orderMoney is converted to Double for originPrice.
                                ARouter.getInstance().build("/PAGE/product/new/transfer")
                                        .withObject("KEY_OTHER", DepositInfo(
                                                orderId = orderDetail.id!!,
                                                orderCode = orderDetail.orderCode!!,
                                                name = orderDetail.getpName() ?: "",
                                                skuProperties = orderDetail.skuProperties,
                                                picture = orderDetail.coverPic,
                                                originPrice = orderDetail.orderMoney!!.toDouble(),
                                                transRate = orderDetail.transRate
                                        ))
                                        .navigation(activity, LoginNavigationCallbackImpl())
                            } else {
                                // The whole fetched detail goes to the freight payment page under
                                // KEY_OBJECT.
                                ARouter.getInstance().build("/PAGE/order/pay/express/money").withObject("KEY_OBJECT", orderDetail).navigation(activity, LoginNavigationCallbackImpl())
                            }
                            // Both destinations use the same delayed finish, which runs only after
                            // the detail request succeeds.
                            view.postDelayed({
                                activity?.finish()
                            }, 500)
                        }
                    })
        }
    }
}
