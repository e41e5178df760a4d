/*
 * Shows a paged list of orders for one role and tab. It loads each page from the order service and
 * lets the user open, pay for or delete orders. The arguments from newInstance fix the type
 * filter, the role and which endpoint is called; initData reads them back and wires up the list,
 * the refresh layout and the state layout. The lazy pager's load builds each request, and its
 * subscriber fills mList, which the adapter renders directly, then updates the bottom pay bar and
 * the loading states. Resuming, pull-to-refresh and a confirmed delete all reload from the first
 * page, while load-more asks for the next one.
 */
package com.dralania.mokeng.module.buy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.OnClick
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drake.statelayout.StateLayout
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.data.api.service.OrderService
import com.dralania.mokeng.app.data.entity.OrderListInfo
import com.dralania.mokeng.app.hideLoading
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.app.utils.page.Page1
import com.dralania.mokeng.app.utils.page.IPage
import com.dralania.mokeng.module.buy.adapter.BuyListAdapter
import com.dralania.mokeng.widget.EmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zbc.mwkdialog.MessageDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class BuyListFragment : MySupportFragment<IPresenter>(), BaseQuickAdapter.OnItemChildClickListener,
    OnRefreshLoadMoreListener {

    companion object {
        /**
         * Stores the three values under the keys initData reads back. A type of -1 means load
         * sends no type filter.
         */
        fun newInstance(type: Int, sell: Boolean = false, business: Boolean = false) =
            BuyListFragment().apply {
                arguments = bundleOf(
                    "KEY_TYPE" to type,
                    "KEY_BOOLEAN" to sell,
                    "KEY_ATTACH" to business
                )
            }
    }

    private val mList by lazy { mutableListOf<OrderListInfo>() }
    /**
     * The adapter is built on the same list instance as mList, so onNext changes that list in
     * place and then calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    private val mAdapter by lazy { BuyListAdapter(mList) }
    /**
     * Stays -1 when no type argument was given. load then leaves out the type parameter, and
     * showBottom acts only when this is 1.
     */
    private var orderType = -1
    private var business = false
    private var sell = false

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.buy_fragment_all, container, false)

    override fun initData(savedInstanceState: Bundle?) {
        // Missing arguments fall back to false, false and -1, which gives an unfiltered orderList
        // request with role 0.
        sell = arguments?.getBoolean("KEY_BOOLEAN") ?: false
        business = arguments?.getBoolean("KEY_ATTACH") ?: false
        orderType = arguments?.getInt("KEY_TYPE", -1) ?: -1
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        val emptyView = EmptyView(mContext)
        emptyView.setImage(R.mipmap.ic_default_order_form)
        mAdapter.emptyView = emptyView
        mAdapter.onItemChildClickListener = this
        requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh).setOnRefreshLoadMoreListener(this)
        // The loading state stays until the first response or error switches it to content.
        requireView().findViewById<StateLayout>(R.id.state).showLoading()
    }

    override fun onResume() {
        super.onResume()
        // Once rows are shown, their count is passed to setPageSize before every first-page reload
        // on resume; with 25 rows on screen, setPageSize(25) is called.
        if (mList.size > 0) {
            page.setPageSize(mList.size)
        }
        page.loadPage(true)
    }

    private val page: IPage by lazy {
        object : Page1() {
            override fun load(pageNumber: Int, size: Int) {
                // Captured so the subscriber can read isFirstPage, because inside the anonymous
                // subscriber this refers to the subscriber.
                val currentPage = this
                val map = mutableMapOf<String, Any>()
                map["pageNumber"] = pageNumber
                map["pageSize"] = size
                // roleType  Integer  角色类型：0=采购商，1=供应商
                map["roleType"] = if (sell) 1 else 0
                // Only a real type is sent; -1 leaves the key out of the map.
                if (orderType != -1) {
                    map["type"] = orderType
                }
                // The business flag picks orderBusinessList over orderList. Both take the same
                // parameter map, and their result field is unwrapped to a list of orders below.
                val obs = if (business) {
                    repositoryManager
                        .obtainRetrofitService(OrderService::class.java)
                        .orderBusinessList(map)
                } else {
                    repositoryManager
                        .obtainRetrofitService(OrderService::class.java)
                        .orderList(map)
                }
                // Runs the request on the io scheduler and delivers on the main thread, bound to
                // the fragment's lifecycle, so the callbacks below touch views on the UI thread.
                obs.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.result }
                    .compose(RxLifecycleUtils.bindToLifecycle<List<OrderListInfo>>(this@BuyListFragment))
                    .subscribe(object : ErrorHandleSubscriber<List<OrderListInfo>>(errorHandler) {
                        override fun onNext(list: List<OrderListInfo>) {
                            // A first-page response replaces the rows and later pages append, so a
                            // refresh drops rows from earlier pages before adding the new ones.
                            if (currentPage.isFirstPage) mList.clear()
                            mList.addAll(list)
                            showBottom()
                            mAdapter.notifyDataSetChanged()
                            // Passes true when the batch is shorter than the pager's pageSize,
                            // e.g. 7 rows against a pageSize of 10.
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)
                                ?.hideLoading(list.size < pageSize)
                            // An empty batch reports false to the pager.
                            page.finishLoad(list.isNotEmpty())
                            requireView().findViewById<StateLayout>(R.id.state).showContent()
                        }

                        override fun onError(t: Throwable) {
                            // Switches away from the loading view even on failure, then lets super
                            // pass the throwable to the error handler.
                            requireView().findViewById<StateLayout>(R.id.state).showContent()
                            page.finishLoad(false)
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                            super.onError(t)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // Called again with no argument after onNext has already reported its
                            // result to the pager.
                            page.finishLoad()
                            requireView().findViewById<SmartRefreshLayout>(R.id.swipeRefresh)?.hideLoading(false)
                        }
                    })
            }
        }
    }

    @OnClick(R.id.buy_bottom_pay)
    fun payAll() {
        // Opens the fast-pay page with the business flag, routed through the login navigation
        // callback.
        ARouter.getInstance()
            .build("/PAGE/order/fastpay")
            .withBoolean("KEY_BOOLEAN", business)
            .navigation(
                activity,
                LoginNavigationCallbackImpl()
            )
    }

    private fun showBottom() {
        // Only the type 1 list uses the bottom pay bar. The bar is hidden first and shown again if
        // any row is in state 121 or 122: states 100 and 122 show it, and a reload that leaves
        // only state 100 hides it.
        if (orderType != 1) return
        requireView().findViewById<LinearLayout>(R.id.buy_bottom).visibility = View.GONE
        for (item in mList) {
            if (item.state == 121 || item.state == 122) {
                requireView().findViewById<LinearLayout>(R.id.buy_bottom).visibility = View.VISIBLE
                break
            }
        }
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Positions whose item is missing or is not an OrderListInfo get a toast and stop here,
        // before the cast below.
        if (adapter.getItem(position) == null || adapter.getItem(position) !is OrderListInfo) {
            showToast(R.string.date_error)
            return
        }
        val item = adapter.getItem(position) as OrderListInfo
        when (view.id) {
            R.id.buy_item_detail -> {
                // The branches are checked in order, so orderType 31 wins even in state 401. An
                // orderType 50 item in state 101, 901 or 902 falls through to the refund and plain
                // detail checks.
                when {
                    item.orderType == 31 -> PageUtils.jumpBuyDemandOrder(activity, item.pId)
                    item.orderType == 50 && item.state != 101 && item.state != 901 && item.state != 902 -> {
                        ARouter.getInstance()
                            .build("/PAGE/ticket")
                            .withString("KEY_ID", item.id)
                            .navigation()
                    }
                    // The refund detail page gets false under KEY_BOOLEAN and the business flag
                    // under KEY_TYPE. The plain detail route below puts the business flag under
                    // KEY_BOOLEAN instead.
                    item.state == 401 || item.state == 411 -> {
                        ARouter.getInstance()
                            .build("/PAGE/order/detail/refund")
                            .withBoolean("KEY_BOOLEAN", false)
                            .withString("KEY_ID", item.id)
                            .withBoolean("KEY_TYPE", business)
                            .navigation(activity, LoginNavigationCallbackImpl())
                    }
                    else -> {
                        ARouter.getInstance()
                            .build("/PAGE/order/detail")
                            .withString("KEY_ID", item.id)
                            .withBoolean("KEY_BOOLEAN", business)
                            .navigation(
                                activity,
                                LoginNavigationCallbackImpl()
                            )
                    }
                }
            }
            R.id.buy_item_seller_layout -> {//跳转权限判断
                PageUtils.roleJumpRouter(
                    activity,
                    item.targetType,
                    item.targetId,
                    item.publishTargetId
                )
            }
            R.id.buy_item_delete -> {
                activity?.let {
                    // State 904 selects a different confirmation message. The delete request is
                    // sent only from the dialog's listener.
                    MessageDialog.Builder(it)
                        .setMessage(if (item.state == 904) R.string.delete_order_confirm_prebook else R.string.delete_order_confirm)
                        .setListener {
                            // Sends the delete with a second argument of 0 and maps any successful
                            // response to true. Failures go to errorHandler and leave the list
                            // unchanged.
                            repositoryManager
                                .obtainRetrofitService(OrderService::class.java)
                                .orderDelete(item.id, 0)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { true }
                                .compose(RxLifecycleUtils.bindToLifecycle<Boolean>(this@BuyListFragment))
                                .subscribe(object : ErrorHandleSubscriber<Boolean>(errorHandler) {
                                    override fun onNext(it: Boolean) {
                                        // Reloads from the first page rather than removing the row
                                        // locally, so the list shows what the server returns after
                                        // the delete.
                                        page.loadPage(true)
                                    }
                                })
                        }
                        .show()
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more keeps the current rows and asks the pager for the next page.
        page.loadPage(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh restarts from the first page, which clears mList when the response
        // arrives.
        page.loadPage(true)
    }
}
